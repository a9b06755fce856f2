package unnamed

/** The parts of a toman price text, such as "1,235 تومان" or "82450". */
object PriceFormats {
    /** The unit word with the spaces around it. */
    @JvmField
    val cleanPattern = Regex("\\s*تومان\\s*")

    /** Direction and zero-width marks. */
    @JvmField
    val trimPattern = Regex("[\\u200c-\\u200f\\u202a-\\u202e\\u2066-\\u2069]")

    /** A digit, Latin or Persian: the text holds an amount. */
    @JvmField
    val amountPattern = Regex("[0-9\\u06f0-\\u06f9]")
}
