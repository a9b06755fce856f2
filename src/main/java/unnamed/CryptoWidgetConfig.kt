package unnamed

/**
 * The price display a list widget is set to, saved per widget under its [value]: DEFAULT shows
 * toman first only for stable coins, USD always shows the dollar price first, IRT the toman
 * price. A missing or unknown value reads as DEFAULT.
 */
enum class CryptoWidgetConfig(@JvmField val value: String) {
    DEFAULT("default"),
    USD("usd"),
    IRT("irt");

    fun isTomanVisible(item: MarketItem): Boolean = when (this) {
        // isStable may be null; unknown stability counts as not stable.
        DEFAULT -> item.isStable == true
        USD -> false
        IRT -> true
    }

    companion object {
        /**
         * Matching is exact: "USD" is not "usd" and reads as DEFAULT.
         */
        fun parse(value: String?): CryptoWidgetConfig = entries.firstOrNull { it.value == value } ?: DEFAULT
    }
}
