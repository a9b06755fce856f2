package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

/**
 * Shows a toman price in a widget: the amount goes into the price view, at the given size and
 * colour, and the unit word into the symbol view beside it, which hides when there is no amount.
 */
object PriceTextRenderer {
    @JvmStatic
    fun render(
        context: Context,
        views: RemoteViews,
        priceTextViewId: Int,
        symbolTextViewId: Int,
        priceText: String,
        priceSizeSp: Float,
        priceColorRes: Int
    ) {
        // cleanPattern is applied first, trimPattern to its result, and surrounding whitespace is
        // removed last.
        val amount = PriceFormats.trimPattern.replace(PriceFormats.cleanPattern.replace(priceText, ""), "").trim()
        val color = context.getColor(priceColorRes)
        views.setTextViewText(priceTextViewId, amount)
        views.setTextViewTextSize(priceTextViewId, TypedValue.COMPLEX_UNIT_SP, priceSizeSp)
        views.setTextColor(priceTextViewId, color)
        views.setTextViewText(symbolTextViewId, "تومان")
        views.setTextColor(symbolTextViewId, color)
        // When the amount has no match for amountPattern, the unit word is hidden, so text without
        // an amount stands alone.
        views.setViewVisibility(symbolTextViewId, if (PriceFormats.amountPattern.containsMatchIn(amount)) View.VISIBLE else View.GONE)
    }
}
