/*
 * Builds the RemoteViews for the portfolio home-screen widget and loads the data behind the
 * watchlist widget. buildRemoteViews picks the layout and wires every click target. bindPortfolio
 * then fills in totals, the update time and up to three asset rows. showStateMessage and
 * showLoginRequired swap the content for a message panel instead. Money text comes from non-blank
 * server formatter strings when present, and otherwise from formatUsd, formatIrt and
 * formatCompactIrt. fetchWatchlist and loadWidgetData are suspend functions that turn replies for
 * watchlist paths into result objects.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.belvovik.MainActivity
import com.belvovik.R
import com.belvovik.widgets.PortfolioWidgetConfigureActivity
import java.io.File
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's half of a merged class: the portfolio widget's views (states, values, asset rows, their
 * intents) and number formats, and the watchlist widget's loads. The library half stays in
 * src/outside/java.
 */
class PortfolioWidgetUtils {
    companion object {
        // Left out, refreshing is false and there are no preloaded icons.
        @JvmStatic
        @JvmOverloads
        fun bindPortfolio(
            ctx: Context,
            views: RemoteViews,
            portfolio: PortfolioData,
            stale: Boolean,
            large: Boolean,
            refreshing: Boolean = false,
            iconBitmaps: Map<Int, Bitmap> = emptyMap()
        ) {
            // Progress shows only while refreshing; the refresh button is shown in its place
            // otherwise, so exactly one of the two is visible. Without preloaded icons only cached
            // files or the placeholder are used.
            views.setViewVisibility(R.id.portfolio_content, View.VISIBLE)
            // Both panels are set explicitly, so the result depends neither on the layout's
            // default visibility nor on an earlier state call.
            views.setViewVisibility(R.id.portfolio_state, View.GONE)
            views.setViewVisibility(R.id.portfolio_progress, if (refreshing) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.portfolio_refresh, if (refreshing) View.GONE else View.VISIBLE)

            views.setTextViewText(R.id.portfolio_name, portfolio.name)
            // A non-blank formatter string wins over local formatting; an empty valueUsdFormatter
            // with valueUsd 1234.5 gives "$1,234.50".
            views.setTextViewText(R.id.portfolio_value_usd, if (portfolio.valueUsdFormatter.isBlank()) formatUsd(portfolio.valueUsd) else portfolio.valueUsdFormatter)

            // The small layout uses the compact form, so 2,500,000 shows as 2.5M there and as
            // 2,500,000 in the large layout, each with the suffix.
            val irtText = if (portfolio.valueIrtFormatter.isBlank()) {
                if (large) formatIrt(portfolio.valueIrt) else formatCompactIrt(portfolio.valueIrt)
            } else {
                portfolio.valueIrtFormatter
            }
            // Amount and currency symbol go to two separate view ids; the text size is 12 in the
            // large layout and 11 in the small one.
            PriceTextRenderer.render(
                ctx,
                views,
                R.id.portfolio_value_irt,
                R.id.portfolio_value_irt_symbol,
                irtText,
                if (large) 12f else 11f,
                R.color.widget_text_primary
            )

            // Without a formatter the sign becomes an arrow before the absolute amount: pnlUsd
            // -3.5 gives "▼ $3.50", and zero counts as a gain with "▲".
            views.setTextViewText(
                R.id.portfolio_pnl_usd,
                if (portfolio.pnlUsdFormatter.isBlank()) {
                    (if (portfolio.pnlUsd >= 0.0) "▲ " else "▼ ") + formatUsd(abs(portfolio.pnlUsd))
                } else {
                    portfolio.pnlUsdFormatter
                }
            )

            // Same arrow rule for the IRT profit, with compact numbers only in the small layout.
            val text = if (portfolio.pnlIrtFormatter.isBlank()) {
                (if (portfolio.pnlIrt >= 0.0) "▲ " else "▼ ") +
                    if (!large) formatCompactIrt(abs(portfolio.pnlIrt)) else formatIrt(abs(portfolio.pnlIrt))
            } else {
                portfolio.pnlIrtFormatter
            }
            PriceTextRenderer.render(
                ctx,
                views,
                R.id.portfolio_pnl_irt,
                R.id.portfolio_pnl_irt_symbol,
                text,
                if (large) 12f else 11f,
                if (portfolio.pnlIrt >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative
            )

            // Colours follow the numeric sign even when formatter strings are shown, and the IRT
            // view is coloured again here after the renderer call.
            views.setTextColor(R.id.portfolio_pnl_usd, ctx.getColor(if (portfolio.pnlUsd >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative))
            views.setTextColor(R.id.portfolio_pnl_irt, ctx.getColor(if (portfolio.pnlIrt >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative))

            // HH:mm gives a 24-hour time such as 14:05, in the default locale and time zone.
            val updatedAt = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(portfolio.updatedAtMillis))
            // stale only switches the string resource; both take the same time as their single
            // argument.
            views.setTextViewText(R.id.portfolio_updated, if (stale) {
                ctx.getString(R.string.portfolio_widget_stale, updatedAt)
            } else {
                ctx.getString(R.string.portfolio_widget_updated, updatedAt)
            })

            // The arrays are parallel: index 0, 1 and 2 of each belong to asset rows one, two and
            // three.
            val assetViews = intArrayOf(R.id.portfolio_asset_1, R.id.portfolio_asset_2, R.id.portfolio_asset_3)
            val symbolViews = intArrayOf(R.id.portfolio_symbol_1, R.id.portfolio_symbol_2, R.id.portfolio_symbol_3)
            val amountViews = intArrayOf(R.id.portfolio_amount_1, R.id.portfolio_amount_2, R.id.portfolio_amount_3)
            val valueViews = intArrayOf(R.id.portfolio_value_1, R.id.portfolio_value_2, R.id.portfolio_value_3)
            val iconViews = intArrayOf(R.id.portfolio_icon_1, R.id.portfolio_icon_2, R.id.portfolio_icon_3)
            val priceViews = intArrayOf(R.id.portfolio_price_1, R.id.portfolio_price_2, R.id.portfolio_price_3)
            val pnlUsdViews = intArrayOf(R.id.portfolio_asset_pnl_1, R.id.portfolio_asset_pnl_2, R.id.portfolio_asset_pnl_3)
            val pnlIrtViews = intArrayOf(R.id.portfolio_asset_pnl_irt_1, R.id.portfolio_asset_pnl_irt_2, R.id.portfolio_asset_pnl_irt_3)

            // Only the first three assets can be shown; further entries in portfolio.assets are
            // ignored.
            for (index in 0 until 3) {
                val viewId = assetViews[index]
                val asset: PortfolioAsset? = portfolio.assets.getOrNull(index)
                // A row is hidden in the small layout or when its slot has no asset, e.g. two
                // assets leave row three gone, and the rest of that row is left untouched.
                views.setViewVisibility(viewId, if (large && asset != null) View.VISIBLE else View.GONE)
                if (!large || asset == null) continue

                // Preloaded icons first, then the cached file; an unreadable cached file is removed.
                val bitmap = iconBitmaps[asset.assetId] ?: if (asset.assetId > 0) {
                    // Cached icons sit under cacheDir/portfolio-widget-assets named by asset id,
                    // e.g. 17.png; ids of zero or below never look for a file.
                    val cachedFile = File(File(ctx.cacheDir, "portfolio-widget-assets"), "${asset.assetId}.png")
                    if (cachedFile.isFile) {
                        BitmapFactory.decodeFile(cachedFile.path)
                            ?: run {
                                // Removing the undecodable file keeps later binds from decoding it
                                // again.
                                cachedFile.delete()
                                null
                            }
                    } else {
                        null
                    }
                } else {
                    null
                }
                // No preload, no cached file or a failed decode all end on the placeholder
                // drawable.
                if (bitmap == null) views.setImageViewResource(iconViews[index], R.drawable.ic_crypto_placeholder)
                else views.setImageViewBitmap(iconViews[index], bitmap)

                views.setTextViewText(symbolViews[index], asset.symbol)
                // Coin amounts keep up to eight decimals without trailing zeros: 0.5 prints as 0.5
                // and 1234.123456789 as 1,234.12345679.
                views.setTextViewText(amountViews[index], NumberFormat.getNumberInstance(Locale.US).apply {
                    minimumFractionDigits = 0
                    maximumFractionDigits = 8
                }.format(asset.amount))
                views.setTextViewText(valueViews[index], if (asset.valueUsdFormatter.isBlank()) formatUsd(asset.valueUsd) else asset.valueUsdFormatter)
                // The unit price has no formatter override and always goes through formatUsd.
                views.setTextViewText(priceViews[index], formatUsd(asset.usd))
                // Asset rows carry no arrow; the sign of pnlUsd shows only through the text colour
                // set below.
                views.setTextViewText(pnlUsdViews[index], if (asset.pnlUsdFormatter.isBlank()) formatUsd(abs(asset.pnlUsd)) else asset.pnlUsdFormatter)
                val pnlIrtSymbolViews = intArrayOf(
                    R.id.portfolio_asset_pnl_irt_1_symbol,
                    R.id.portfolio_asset_pnl_irt_2_symbol,
                    R.id.portfolio_asset_pnl_irt_3_symbol
                )
                // Rows appear only in the large layout, so the full format is used here.
                val pnlIrt = if (asset.pnlIrtFormatter.isBlank()) formatIrt(abs(asset.pnlIrt)) else asset.pnlIrtFormatter
                // Any arrow in the formatter text is stripped, so "▲ 1,200" ends up as "1,200" and
                // direction again shows only through colour.
                PriceTextRenderer.render(
                    ctx,
                    views,
                    pnlIrtViews[index],
                    pnlIrtSymbolViews[index],
                    pnlIrt.trim().removePrefix("▲").removePrefix("▼").trim(),
                    10f,
                    if (asset.pnlIrt >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative
                )
                views.setTextColor(pnlUsdViews[index], ctx.getColor(if (asset.pnlUsd >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative))
                views.setTextColor(pnlIrtViews[index], ctx.getColor(if (asset.pnlIrt >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative))
            }
        }

        /**
         * Swaps the content for the state panel with a plain message; the action button is hidden
         * while refresh stays available.
         */
        @JvmStatic
        fun showStateMessage(context: Context, views: RemoteViews, message: String) {
            views.setViewVisibility(R.id.portfolio_content, View.GONE)
            views.setViewVisibility(R.id.portfolio_state, View.VISIBLE)
            views.setViewVisibility(R.id.portfolio_progress, View.GONE)
            views.setViewVisibility(R.id.portfolio_refresh, View.VISIBLE)
            views.setTextViewText(R.id.portfolio_state_message, message)
            views.setViewVisibility(R.id.portfolio_state_action, View.GONE)
        }

        /**
         * Like showStateMessage, but the message comes from resources and the action button opens
         * the widget-auth deep link in MainActivity.
         */
        @JvmStatic
        fun showLoginRequired(context: Context, views: RemoteViews, appWidgetId: Int) {
            val message = context.getString(R.string.portfolio_widget_login_required)

            views.setViewVisibility(R.id.portfolio_content, View.GONE)
            views.setViewVisibility(R.id.portfolio_state, View.VISIBLE)
            views.setViewVisibility(R.id.portfolio_progress, View.GONE)
            views.setViewVisibility(R.id.portfolio_refresh, View.VISIBLE)
            views.setTextViewText(R.id.portfolio_state_message, message)
            views.setViewVisibility(R.id.portfolio_state_action, View.VISIBLE)
            views.setTextViewText(R.id.portfolio_state_action, context.getString(R.string.portfolio_widget_login))
            // The offset keeps this PendingIntent apart from the same widget's other ones: for
            // widget 7 the root uses 7, settings 40007 and this button 60007.
            views.setOnClickPendingIntent(R.id.portfolio_state_action, buildActivityIntent(appWidgetId + 60000, context, "walletapp://portfolio/widget-auth"))
        }

        /**
         * Picks the large or small layout and attaches every click target, but sets no values; the
         * result shows no data until bindPortfolio or a state method fills it.
         */
        @JvmStatic
        fun buildRemoteViews(context: Context, appWidgetId: Int, largeMode: Boolean): RemoteViews {
            val views = RemoteViews(context.packageName, if (largeMode) R.layout.widget_portfolio_large else R.layout.widget_portfolio_small)
            // The refresh buttons in the content and in the state panel fire the same refresh
            // intent.
            views.setOnClickPendingIntent(R.id.portfolio_refresh, PortfolioWidgetUpdater.refreshIntent(context, appWidgetId))
            views.setOnClickPendingIntent(R.id.portfolio_state_refresh, PortfolioWidgetUpdater.refreshIntent(context, appWidgetId))

            // Both settings buttons use this request code with equal Intents, so the system
            // resolves them to one PendingIntent and FLAG_UPDATE_CURRENT rewrites the same
            // appWidgetId extra.
            val settingsRequestCode = 40000 + appWidgetId
            val settingsIntent = Intent(context, PortfolioWidgetConfigureActivity::class.java)
            settingsIntent.putExtra("appWidgetId", appWidgetId)
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            views.setOnClickPendingIntent(
                R.id.portfolio_settings,
                PendingIntent.getActivity(context, settingsRequestCode, settingsIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            val stateSettingsIntent = Intent(context, PortfolioWidgetConfigureActivity::class.java)
            stateSettingsIntent.putExtra("appWidgetId", appWidgetId)
            stateSettingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            views.setOnClickPendingIntent(
                R.id.portfolio_state_settings,
                PendingIntent.getActivity(context, settingsRequestCode, stateSettingsIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            // A tap elsewhere on the widget opens the portfolio deep link, with the bare
            // appWidgetId as request code.
            views.setOnClickPendingIntent(R.id.portfolio_root, buildActivityIntent(appWidgetId, context, "walletapp://portfolio"))
            return views
        }

        /**
         * Resolves a watchlist, then its coin prices, into WatchlistMissing,
         * WatchlistUnauthorized, WatchlistFailure or WatchlistSuccess; the first fetch runs on
         * Dispatchers.IO.
         */
        suspend fun fetchWatchlist(
            context: Context,
            watchlistId: String?,
            range: String?
        ): Any {
            // A null or blank id asks for the default watchlist; any other id is URL-encoded into
            // the path, so "my list" becomes /watchlist/my%20list.
            val path = if (watchlistId != null && !watchlistId.isBlank()) "/watchlist/" + Uri.encode(watchlistId) else "/watchlist?is_default=true"
            val response = withContext(Dispatchers.IO, PortfolioFetchLambda(context, path, 1))
            // Only a WidgetLoaded reply goes on; not found, unauthorized and error replies return
            // at once with the matching watchlist result.
            val data = when (response) {
                is WidgetLoaded -> response.data
                WidgetNotFound -> return WatchlistMissing
                WidgetUnauthorized -> return WatchlistUnauthorized
                is WidgetError -> return WatchlistFailure(response.message)
                else -> throw NoWhenBranchMatchedException()
            }

            // The body is either an object or the first element of an array; anything else, or an
            // empty array, counts as missing.
            val watchlistBody = when (data) {
                is JSONObject -> data
                is JSONArray -> data.optJSONObject(0)
                else -> null
            }

            var parsed: WatchlistDetail? = null
            if (watchlistBody != null) {
                // A missing coins array reads as empty and still yields a watchlist with no ids.
                val coinsArray = watchlistBody.optJSONArray("coins") ?: JSONArray()

                val seenIds = HashSet<Int>()
                val ids = ArrayList<Int>()
                for (index in 0 until coinsArray.length()) {
                    val entry = coinsArray.optJSONObject(index)
                    // Entries that are not objects are skipped.
                    val coinId: Int? = if (entry == null) {
                        null
                    } else {
                        val value = entry.opt("id")
                        // Numbers count only when integral: 42 and 42.0 give 42, 42.5 is dropped.
                        // Strings are trimmed and the text "null" is dropped. Values outside Int
                        // range fail toIntOrNull and are dropped as well.
                        val numeric = if (value != null && value != JSONObject.NULL) {
                            when (value) {
                                is Number -> {
                                    val longValue = value.toLong()
                                    if (value.toDouble() == longValue.toDouble()) longValue.toString() else null
                                }
                                is String -> value.trim().takeIf { it.isNotEmpty() && it != "null" }
                                else -> null
                            }
                        } else {
                            null
                        }
                        // Only positive ids are kept, each at most once.
                        numeric?.toIntOrNull()?.takeIf { it > 0 && seenIds.add(it) }
                    }
                    if (coinId != null) {
                        ids.add(coinId)
                    }
                }
                // The id comes from watchlist_id, then id, and otherwise stays empty.
                val watchlistResolvedId = SharedHelpers.toNonBlankString(watchlistBody.opt("watchlist_id"))
                    ?: SharedHelpers.toNonBlankString(watchlistBody.opt("id"))
                    ?: ""
                // A missing name becomes an empty string, not null.
                val watchlistName = watchlistBody.optString("name").trim()
                parsed = WatchlistDetail(watchlistResolvedId, watchlistName, ids)
            }
            // parsed is null only when the body was neither an object nor an array holding one.
            if (parsed == null) {
                return WatchlistMissing
            }

            // Prices are fetched for the first 10 coins, at most 4 at once; a null result means
            // every coin failed and is reported as all_coins_failed.
            val prices = SharedHelpers.takeWindowedList(parsed.coinIds, 10, 4) { coinId ->
                context.requestAuthorizedWidget(coinId, range)
            } ?: return WatchlistFailure("all_coins_failed")

            // An empty id in the reply falls back to the requested watchlistId, or to "" when that
            // was null.
            val resolvedWatchlistId = if (parsed.watchlistId.isEmpty()) watchlistId ?: "" else parsed.watchlistId
            // The summary holds the count of all parsed coin ids, which can exceed the number of
            // priced coins, and this call's time as its timestamp.
            return WatchlistSuccess(
                WatchlistSummary(
                    resolvedWatchlistId,
                    parsed.watchlistName,
                    range,
                    prices as List<*>,
                    parsed.coinIds.size,
                    System.currentTimeMillis()
                )
            )
        }

        /**
         * Returns the collected pages, or null when the helper yields none, paired with the
         * unauthorized flag as read after collection has finished.
         */
        suspend fun loadWidgetData(context: Context): Pair<List<*>?, Boolean> {
            val unauthorized = Ref.BooleanRef()
            // Pages 1 to 5 are fetched; unauthorized carries a flag set by the fetch back to the
            // caller.
            val list = SharedHelpers.collectDistinctPages(5) { page ->
                context.fetchWatchlistPages(page, unauthorized)
            } as List<*>?
            return Pair(list, unauthorized.element)
        }

        /**
         * Two decimals normally, up to five below one dollar: 1234.5 gives "$1,234.50" and
         * 0.123456 gives "$0.12346". A negative value keeps its minus after the sign, so -1 gives
         * "$-1.00".
         */
        @JvmStatic
        fun formatUsd(value: Double): String {
            val format = NumberFormat.getNumberInstance(Locale.US).apply {
                minimumFractionDigits = 2
                maximumFractionDigits = if (abs(value) < 1.0) 5 else 2
            }
            return "\$" + format.format(value)
        }

        /**
         * Wraps a VIEW intent for MainActivity carrying the given URI; CLEAR_TOP closes activities
         * above an existing MainActivity, and FLAG_IMMUTABLE is required for PendingIntents on
         * recent Android versions.
         */
        @JvmStatic
        fun buildActivityIntent(requestCode: Int, ctx: Context, data: String): PendingIntent {
            val intent = Intent(ctx, MainActivity::class.java)
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(data)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            return PendingIntent.getActivity(
                ctx,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        /**
         * From one million up the value is scaled to one decimal with an M, B or T letter, e.g.
         * 2,500,000 gives "2.5M" plus the suffix; smaller values go to formatIrt.
         */
        @JvmStatic
        fun formatCompactIrt(value: Double): String {
            val absValue = abs(value)
            return when {
                absValue >= 1_000_000_000_000.0 ->
                    String.format(Locale.US, "%.1fT تومان", absValue / 1_000_000_000_000.0)
                absValue >= 1_000_000_000.0 ->
                    String.format(Locale.US, "%.1fB تومان", absValue / 1_000_000_000.0)
                absValue >= 1_000_000.0 ->
                    String.format(Locale.US, "%.1fM تومان", absValue / 1_000_000.0)
                else -> formatIrt(value)
            }
        }

        /**
         * Rounds to whole units with grouping and appends the currency suffix: 1234.6 gives
         * "1,235" followed by it.
         */
        @JvmStatic
        fun formatIrt(value: Double): String {
            val numberFormat = NumberFormat.getNumberInstance(Locale.US).apply {
                maximumFractionDigits = 0
            }
            return numberFormat.format(value) + " تومان"
        }
    }
}
