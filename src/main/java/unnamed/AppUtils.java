/*
 * Builds one row of the list widget as RemoteViews from a MarketItem, an optional icon bitmap and
 * a CryptoWidgetConfig. config.isTomanVisible(item) decides which price group is shown and which
 * change figure is used. PriceTextRenderer draws the toman price, and ChartUtils supplies the
 * background of the change pill and the sparkline bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.belvovik.R;

import kotlin.text.StringsKt;

/**
 * The list widgets' row of a merged class; the rest (library fragments) stays in src/outside.
 */
public abstract class AppUtils {
    public static RemoteViews buildListRow(Context context, MarketItem item, Bitmap bitmap, CryptoWidgetConfig config) {
        String slugText;
        double changePct;
        String tomanPrice = item.tomanPrice;
        String usdPrice = item.usdPrice;
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                R.layout.widget_list_crypto_item
        );
        views.setTextViewText(R.id.tv_crypto_name, item.name);

        // The trimmed slug counts as missing when it is empty or is the literal text "null" or
        // "---". In that case the item name is shown instead, so a slug of " --- " displays the
        // name.
        String slugValue = StringsKt.trim(item.slug).toString();
        boolean slugBlank = slugValue.length() == 0 || slugValue.equals("null") || slugValue.equals("---");
        if (slugBlank) {
            slugText = null;
        } else {
            slugText = slugValue;
        }
        if (slugText == null) {
            slugText = item.name;
        }
        views.setTextViewText(R.id.tv_crypto_slug, slugText);

        // When true, the toman price becomes the primary figure, drawn at 13.0f in
        // widget_text_primary, with the USD price beneath it. Otherwise USD is primary and the
        // toman price is drawn at 10.0f in widget_text_secondary.
        boolean showToman = config.isTomanVisible(item);
        // Exactly one of the two price groups shows.
        int usdLegacyVis = showToman ? View.GONE : View.VISIBLE;
        int tomanPrimaryVis = showToman ? View.VISIBLE : View.GONE;
        views.setViewVisibility(R.id.tv_crypto_price, usdLegacyVis);
        views.setViewVisibility(R.id.tv_crypto_toman_price_group, usdLegacyVis);
        views.setViewVisibility(R.id.tv_crypto_toman_primary_group, tomanPrimaryVis);
        views.setViewVisibility(R.id.tv_crypto_usd_secondary, tomanPrimaryVis);

        if (showToman) {
            PriceTextRenderer.render(
                    context,
                    views,
                    R.id.tv_crypto_toman_primary,
                    R.id.tv_crypto_toman_primary_symbol,
                    tomanPrice,
                    13.0f,
                    R.color.widget_text_primary
            );
            views.setTextViewText(R.id.tv_crypto_usd_secondary, usdPrice);
        } else {
            views.setTextViewText(R.id.tv_crypto_price, usdPrice);
            PriceTextRenderer.render(
                    context,
                    views,
                    R.id.tv_crypto_toman_price,
                    R.id.tv_crypto_toman_price_symbol,
                    tomanPrice,
                    10.0f,
                    R.color.widget_text_secondary
            );
        }

        // The toman layout prefers priceChangeIrt and falls back to priceChange when it is null.
        // The USD layout always uses priceChange.
        if (!config.isTomanVisible(item)) {
            changePct = item.priceChange;
        } else {
            Double overrideVal = item.priceChangeIrt;
            if (overrideVal == null) {
                changePct = item.priceChange;
            } else {
                changePct = overrideVal;
            }
        }
        // Rounded to two decimal places.
        double roundedPct = Math.round(changePct * 100.0) / 100.0;
        // Sign, colour and pill are all taken from the rounded value. For example, -0.004 rounds
        // to 0.0, counts as positive, gets soodColor and is shown as "0.0%" with no plus sign.
        boolean isPositive = roundedPct >= 0.0;
        double displayValue = Math.round(roundedPct * 100.0) / 100.0;
        String sign = displayValue > 0.0 ? "+" : "";
        // Example: 1.236 rounds to 1.24 and is shown as "+1.24%", while -2.5 stays -2.5 and is
        // shown as "-2.5%".
        String changeLabel = sign + displayValue + "%";
        views.setTextViewText(R.id.tv_crypto_change, changeLabel);
        views.setTextColor(
                R.id.tv_crypto_change,
                context.getColor(isPositive ? R.color.soodColor : R.color.zararColor)
        );
        views.setInt(R.id.tv_crypto_change, "setBackgroundResource", ChartUtils.pickPillDrawable(roundedPct));

        // The sparkline is rendered from coinHistory at 48 by 20 and receives the same isPositive
        // flag as the change text.
        Bitmap sparkline = ChartUtils.renderSparkline(
                context,
                item.coinHistory,
                isPositive,
                48,
                20
        );
        views.setImageViewBitmap(R.id.img_chart, sparkline);

        // A null bitmap shows ic_crypto_placeholder in the icon slot instead.
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.img_crypto_icon, bitmap);
        } else {
            views.setImageViewResource(R.id.img_crypto_icon, R.drawable.ic_crypto_placeholder);
        }
        return views;
    }
}
