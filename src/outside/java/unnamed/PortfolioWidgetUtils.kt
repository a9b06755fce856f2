package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.belvovik.MainActivity
import com.belvovik.R
import com.belvovik.widgets.PortfolioWidgetConfigureActivity
import com.google.firebase.components.ComponentRegistrar
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.Level
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class PortfolioWidgetUtils : FileStreamOpener, ArrayCombiner, DiskCacheStore, EventLogger, WindowBoundsCalculator, WeightRule, HandlerFactory {

    override fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    override fun apply(input: Any): Any? {
        val values = input as Array<*>
        // Exactly two elements are required: a String key and a CombinedState.
        if (values.size == 2) {
            return KeyedState(values[0] as String, values[1] as CombinedState)
        }
        ArrayErrors.sizeMismatch(values.size, "Array of size 2 expected but got ")
        return null
    }

    override fun close(data: Any) {
        (data as InputStream).close()
    }

    override fun get(key: CacheKey): File? {
        return null
    }

    override fun log(message: String) {
        val level = Level.FINE
        if (level != Level.OFF) {
            Log.println(toLogPriority(level), "EventBus", message)
        }
    }

    override fun computeBounds(activity: Activity): Rect {
        val rect = Rect()
        val defaultDisplay = activity.windowManager.defaultDisplay
        defaultDisplay.getRectSize(rect)
        // In multi-window mode the app rect is returned unchanged, since the real display size
        // does not describe the window.
        if (!activity.isInMultiWindowMode) {
            val point = Point()
            defaultDisplay.getRealSize(point)
            val resources = activity.resources
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
            // The navigation bar counts towards the bounds when it sits at the bottom or the right edge.
            val bottom = rect.bottom + navigationBarHeight
            // The bar is added to the bottom only if that makes the height equal the real display
            // height; otherwise the right edge is tried the same way, for a side-mounted bar.
            if (bottom == point.y) {
                rect.bottom = bottom
                return rect
            }
            val right = rect.right + navigationBarHeight
            if (right == point.x) {
                rect.right = right
            }
        }
        return rect
    }

    override fun open(file: File): Any {
        return FileInputStream(file)
    }

    override fun accepts(item: Any): Boolean {
        item as WeightedEntry
        return true
    }

    override fun getWeight(item: Any): Int {
        item as WeightedEntry
        return 5
    }

    override fun put(key: CacheKey, writer: CacheWriter) {}

    override fun log(level: Level, message: String, error: Throwable) {
        if (level != Level.OFF) {
            Log.println(toLogPriority(level), "EventBus", "$message\n" + Log.getStackTraceString(error))
        }
    }

    override fun create(context: HandlerContext): Handler {
        return TaggedHandler(TaggedCallback(11), 0)
    }

    suspend fun fetchWatchlist(
        context: Context,
        watchlistId: String?,
        src: String?
    ): Any {
        // A blank or null watchlist id selects the default watchlist instead of a specific one.
        val path = if (watchlistId != null && !watchlistId.isBlank()) "/watchlist/" + Uri.encode(watchlistId) else "/watchlist?is_default=true"
        val response = withContext(Dispatchers.IO) { PortfolioApi.request(context, path) }
        val data = when (response) {
            is ApiSuccess -> response.data
            ApiNotFound -> return WatchlistMissing
            ApiUnauthorized -> return WatchlistUnauthorized
            is ApiError -> return WatchlistFailure(response.message)
            else -> throw NoWhenBranchMatchedException()
        }

        val watchlistBody = when (data) {
            is JSONObject -> data
            is JSONArray -> data.optJSONObject(0)
            else -> null
        }

        var parsed: ParsedWatchlist? = null
        if (watchlistBody != null) {
            // A missing coins array yields an empty id list rather than failing.
            val coinsArray = watchlistBody.optJSONArray("coins") ?: JSONArray()

            val seenIds = HashSet<Int>()
            val ids = ArrayList<Int>()
            for (index in 0 until coinsArray.length()) {
                val entry = coinsArray.optJSONObject(index)
                val coinId: Int? = if (entry == null) {
                    null
                } else {
                    val value = entry.opt("id")
                    val numeric = if (value != null && value != JSONObject.NULL) {
                        when (value) {
                            is Number -> {
                                val longValue = value.toLong()
                                // A numeric id is accepted only when it is integral: 42.0 gives
                                // "42", 42.5 is dropped.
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
            val watchlistResolvedId = PortfolioDataLoader.idToString(watchlistBody.opt("watchlist_id"))
                ?: PortfolioDataLoader.idToString(watchlistBody.opt("id"))
                ?: ""
            val watchlistName = watchlistBody.optString("name").trim()
            parsed = ParsedWatchlist(watchlistResolvedId, watchlistName, ids)
        }
        if (parsed == null) {
            return WatchlistMissing
        }

        // Prices are fetched in batches of 10 with 4 as the second limit; a null result means
        // every coin failed and is reported as all_coins_failed.
        val prices = PortfolioDataLoader.fetchInBatches(parsed.coinIds, 10, 4) { coinId ->
            PortfolioDataLoader.fetchCoinPrice(context, coinId, src)
        } ?: return WatchlistFailure("all_coins_failed")

        val resolvedWatchlistId = if (parsed.id.isEmpty()) watchlistId ?: "" else parsed.id
        return WatchlistSuccess(
            WatchlistSummary(
                resolvedWatchlistId,
                parsed.name,
                src,
                prices as List<*>,
                parsed.coinIds.size,
                System.currentTimeMillis()
            )
        )
    }

    suspend fun loadWidgetData(context: Context): Pair<List<*>, Boolean?> {
        val holder = BooleanHolder()
        // Fetching is retried up to 5 times; the holder carries a flag set by the fetch back to
        // the caller.
        val list = PortfolioDataLoader.retrying(5) {
            PortfolioDataLoader.fetchPortfolios(context, holder)
        } as List<*>
        return Pair(list, holder.value)
    }

    fun processRegistrar(registrar: ComponentRegistrar): List<RegistrarComponent> {
        val list = ArrayList<RegistrarComponent>()
        for (registered in registrar.components as List<RegistrarComponent>) {
            var component = registered
            val name = component.name
            // Only named components get their factory wrapped; unnamed ones are passed through
            // unchanged, and order is kept.
            if (name != null) {
                val factory = NamedComponentFactory(2, name, component)
                component = RegistrarComponent(
                    name,
                    component.interfaces,
                    component.dependencies,
                    component.instantiation,
                    component.type,
                    factory,
                    component.events
                )
            }
            list.add(component)
        }
        return list
    }

    companion object {
        @JvmField
        var sharedInstance: PortfolioWidgetUtils? = null

        @JvmField
        val classLogSink = PortfolioWidgetUtils()

        @JvmField
        val bitmapCodec = PortfolioWidgetUtils()

        @JvmField
        val eventBusLogger = PortfolioWidgetUtils()

        @JvmField
        val fileOpener = PortfolioWidgetUtils()

        @JvmField
        val rectProvider = PortfolioWidgetUtils()

        @JvmField
        val cacheableChecker = PortfolioWidgetUtils()

        @JvmField
        val weightProvider = PortfolioWidgetUtils()

        // Bit 0x20 of defaults means "not refreshing", bit 0x40 means "no preloaded icons".
        @JvmStatic
        fun bindPortfolio(
            ctx: Context,
            views: RemoteViews,
            m: GetMoreInfoSuccess,
            stale: Boolean,
            large: Boolean,
            iconBitmaps: Map<Int, Bitmap>,
            defaults: Int
        ) {
            // Progress shows only while refreshing; the refresh button is shown in its place
            // otherwise, so exactly one of the two is visible.
            val refreshing = (defaults and 0x20) == 0
            // Setting bit 0x40 ignores the supplied icons, so only cached files or the placeholder
            // are used.
            val bitmaps: Map<Int, Bitmap> = if ((defaults and 0x40) != 0) emptyMap() else iconBitmaps

            views.setViewVisibility(R.id.portfolio_content, View.VISIBLE)
            views.setViewVisibility(R.id.portfolio_state, View.GONE)
            views.setViewVisibility(R.id.portfolio_progress, if (refreshing) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.portfolio_refresh, if (refreshing) View.GONE else View.VISIBLE)

            views.setTextViewText(R.id.portfolio_name, m.source)
            // Server-provided display strings win; the local formatters are used only when they
            // are blank.
            views.setTextViewText(R.id.portfolio_value_usd, if (m.totalUsdDisplay.isBlank()) formatUsd(m.totalUsd) else m.totalUsdDisplay)

            val irtText = if (m.totalIrtDisplay.isBlank()) {
                if (large) formatIrt(m.totalIrt) else formatCompactIrt(m.totalIrt)
            } else {
                m.totalIrtDisplay
            }
            AppEventLogger.setPriceText(
                ctx,
                views,
                R.id.portfolio_value_irt,
                R.id.portfolio_value_irt_symbol,
                irtText,
                if (large) 12f else 11f,
                R.color.widget_text_primary
            )

            views.setTextViewText(
                R.id.portfolio_pnl_usd,
                if (m.totalPnlUsdDisplay.isBlank()) {
                    (if (m.totalPnlUsd >= 0.0) "▲ " else "▼ ") + formatUsd(abs(m.totalPnlUsd))
                } else {
                    m.totalPnlUsdDisplay
                }
            )

            // Zero counts as a gain and gets the ▲ arrow and positive color.
            val text = if (m.totalPnlIrtDisplay.isBlank()) {
                (if (m.totalPnlIrt >= 0.0) "▲ " else "▼ ") +
                    if (!large) formatCompactIrt(abs(m.totalPnlIrt)) else formatIrt(abs(m.totalPnlIrt))
            } else {
                m.totalPnlIrtDisplay
            }
            AppEventLogger.setPriceText(
                ctx,
                views,
                R.id.portfolio_pnl_irt,
                R.id.portfolio_pnl_irt_symbol,
                text,
                if (large) 12f else 11f,
                if (m.totalPnlIrt >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative
            )

            views.setTextColor(R.id.portfolio_pnl_usd, ctx.getColor(if (m.totalPnlUsd >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative))
            views.setTextColor(R.id.portfolio_pnl_irt, ctx.getColor(if (m.totalPnlIrt >= 0.0) R.color.portfolio_positive else R.color.portfolio_negative))

            // The time uses the device locale while amounts are formatted with Locale.US digits.
            val updatedAt = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(m.collectedAt))
            views.setTextViewText(R.id.portfolio_updated, if (stale) {
                ctx.getString(R.string.portfolio_widget_stale, updatedAt)
            } else {
                ctx.getString(R.string.portfolio_widget_updated, updatedAt)
            })

            val assetViews = intArrayOf(R.id.portfolio_asset_1, R.id.portfolio_asset_2, R.id.portfolio_asset_3)
            val symbolViews = intArrayOf(R.id.portfolio_symbol_1, R.id.portfolio_symbol_2, R.id.portfolio_symbol_3)
            val amountViews = intArrayOf(R.id.portfolio_amount_1, R.id.portfolio_amount_2, R.id.portfolio_amount_3)
            val valueViews = intArrayOf(R.id.portfolio_value_1, R.id.portfolio_value_2, R.id.portfolio_value_3)
            val iconViews = intArrayOf(R.id.portfolio_icon_1, R.id.portfolio_icon_2, R.id.portfolio_icon_3)
            val priceViews = intArrayOf(R.id.portfolio_price_1, R.id.portfolio_price_2, R.id.portfolio_price_3)
            val pnlUsdViews = intArrayOf(R.id.portfolio_asset_pnl_1, R.id.portfolio_asset_pnl_2, R.id.portfolio_asset_pnl_3)
            val pnlIrtViews = intArrayOf(R.id.portfolio_asset_pnl_irt_1, R.id.portfolio_asset_pnl_irt_2, R.id.portfolio_asset_pnl_irt_3)

            for (index in 0 until 3) {
                val viewId = assetViews[index]
                val asset: PortfolioAsset? = m.assets.getOrNull(index)
                // Small layouts hide all three asset rows; large layouts show a row only when an
                // asset exists for that slot.
                views.setViewVisibility(viewId, if (large && asset != null) View.VISIBLE else View.GONE)
                if (!large || asset == null) continue

                // Preloaded icons first, then the cached file; an unreadable cached file is removed.
                val bitmap = bitmaps[asset.assetId] ?: if (asset.assetId > 0) {
                    val d = File(File(ctx.cacheDir, "portfolio-widget-assets"), "${asset.assetId}.png")
                    if (d.isFile) {
                        BitmapFactory.decodeFile(d.path)
                            ?: run {
                                // A file that fails to decode is deleted so the next bind does not
                                // retry it.
                                d.delete()
                                null
                            }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (bitmap == null) views.setImageViewResource(iconViews[index], R.drawable.ic_crypto_placeholder)
                else views.setImageViewBitmap(iconViews[index], bitmap)

                views.setTextViewText(symbolViews[index], asset.symbol)
                // Amounts show up to 8 decimals without padding: 0.5 renders as "0.5", 1234 as
                // "1,234".
                views.setTextViewText(amountViews[index], NumberFormat.getNumberInstance(Locale.US).apply {
                    minimumFractionDigits = 0
                    maximumFractionDigits = 8
                }.format(asset.amount))
                views.setTextViewText(valueViews[index], if (asset.valueUsdDisplay.isBlank()) formatUsd(asset.valueUsd) else asset.valueUsdDisplay)
                views.setTextViewText(priceViews[index], formatUsd(asset.priceUsd))
                // The per-asset USD pnl uses the absolute value; its sign shows only through the
                // text color.
                views.setTextViewText(pnlUsdViews[index], if (asset.pnlUsdDisplay.isBlank()) formatUsd(abs(asset.pnlUsd)) else asset.pnlUsdDisplay)
                val pnlIrtSymbolViews = intArrayOf(
                    R.id.portfolio_asset_pnl_irt_1_symbol,
                    R.id.portfolio_asset_pnl_irt_2_symbol,
                    R.id.portfolio_asset_pnl_irt_3_symbol
                )
                val pnlIrt = if (asset.pnlIrtDisplay.isBlank()) formatIrt(abs(asset.pnlIrt)) else asset.pnlIrtDisplay
                AppEventLogger.setPriceText(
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

        @JvmStatic
        fun showStateMessage(context: Context, views: RemoteViews, message: String) {
            views.setViewVisibility(R.id.portfolio_content, View.GONE)
            views.setViewVisibility(R.id.portfolio_state, View.VISIBLE)
            views.setViewVisibility(R.id.portfolio_progress, View.GONE)
            views.setViewVisibility(R.id.portfolio_refresh, View.VISIBLE)
            views.setTextViewText(R.id.portfolio_state_message, message)
            // Plain state messages hide the action button so a login button from a previous render
            // does not linger.
            views.setViewVisibility(R.id.portfolio_state_action, View.GONE)
        }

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
            // The 60000 offset keeps the login intent apart from the root intent, which uses the
            // bare widget id with a different URI.
            views.setOnClickPendingIntent(R.id.portfolio_state_action, buildXmlPullParser(appWidgetId + 60000, context, "walletapp://portfolio/widget-auth"))
        }

        @JvmStatic
        fun formatRangeEnd(value: Int): String {
            // Int.MAX_VALUE marks an open-ended range, matching what parseContentRange returns
            // when the range reaches the last byte, so it renders as an empty end.
            if (value == Int.MAX_VALUE) {
                return ""
            }
            return value.toString()
        }

        @JvmStatic
        fun createBuffer(size: Int): SizedBuffer {
            // Capacity is clamped to 4096..1048576 bytes: a request of 100 gets 4096, one of
            // 5,000,000 gets 1048576.
            val capacity = Math.min(1048576, Math.max(4096, size))
            return SizedBuffer(ByteAllocator(), capacity)
        }

        @JvmStatic
        fun buildRemoteViews(context: Context, appWidgetId: Int, largeMode: Boolean): RemoteViews {
            val views = RemoteViews(context.packageName, if (largeMode) R.layout.widget_portfolio_large else R.layout.widget_portfolio_small)
            views.setOnClickPendingIntent(R.id.portfolio_refresh, PerformanceMonitor.refreshIntent(context, appWidgetId))
            views.setOnClickPendingIntent(R.id.portfolio_state_refresh, PerformanceMonitor.refreshIntent(context, appWidgetId))

            // Request codes are offset per purpose (40000 for settings, 60000 for login, none for
            // the root) so each widget id gets distinct PendingIntents; with FLAG_UPDATE_CURRENT a
            // shared code would overwrite another intent's extras.
            val settingsRequestCode = 40000 + appWidgetId
            val settingsIntent = Intent(context, PortfolioWidgetConfigureActivity::class.java)
            settingsIntent.putExtra("appWidgetId", appWidgetId)
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            views.setOnClickPendingIntent(
                R.id.portfolio_settings,
                PendingIntent.getActivity(context, settingsRequestCode, settingsIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            // Both settings buttons share the same request code and an equal intent, so they
            // resolve to the same PendingIntent.
            val stateSettingsIntent = Intent(context, PortfolioWidgetConfigureActivity::class.java)
            stateSettingsIntent.putExtra("appWidgetId", appWidgetId)
            stateSettingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            views.setOnClickPendingIntent(
                R.id.portfolio_state_settings,
                PendingIntent.getActivity(context, settingsRequestCode, stateSettingsIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            views.setOnClickPendingIntent(R.id.portfolio_root, buildXmlPullParser(appWidgetId, context, "walletapp://portfolio"))
            return views
        }

        @JvmStatic
        fun canBeTouchTarget(mode: PointerEventsMode): Boolean {
            // AUTO and BOX_ONLY let the view itself receive touches.
            return mode == PointerEventsMode.AUTO || mode == PointerEventsMode.BOX_ONLY
        }

        @JvmStatic
        fun canChildrenBeTouchTarget(mode: PointerEventsMode): Boolean {
            // AUTO and BOX_NONE let children receive touches.
            return mode == PointerEventsMode.AUTO || mode == PointerEventsMode.BOX_NONE
        }

        @JvmStatic
        fun formatUsd(value: Double): String {
            val format = NumberFormat.getNumberInstance(Locale.US).apply {
                minimumFractionDigits = 2
                // Values below 1 in magnitude keep up to 5 decimals: 0.001234 gives "$0.00123",
                // 12.3 gives "$12.30".
                maximumFractionDigits = if (abs(value) < 1.0) 5 else 2
            }
            return "\$" + format.format(value)
        }

        @JvmStatic
        fun buildXmlPullParser(id: Int, ctx: Context, data: String): PendingIntent {
            val intent = Intent(ctx, MainActivity::class.java)
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(data)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            return PendingIntent.getActivity(
                ctx,
                id,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        @JvmStatic
        fun formatCompactIrt(value: Double): String {
            val absValue = abs(value)
            return when {
                // Thresholds are checked largest first, so 2,500,000 gives "2.5M تومان"; values
                // under a million fall through to full formatting.
                absValue >= 1_000_000_000_000.0 ->
                    String.format(Locale.US, "%.1fT تومان", absValue / 1_000_000_000_000.0)
                absValue >= 1_000_000_000.0 ->
                    String.format(Locale.US, "%.1fB تومان", absValue / 1_000_000_000.0)
                absValue >= 1_000_000.0 ->
                    String.format(Locale.US, "%.1fM تومان", absValue / 1_000_000.0)
                else -> formatIrt(value)
            }
        }

        @JvmStatic
        fun formatIrt(value: Double): String {
            val numberFormat = NumberFormat.getNumberInstance(Locale.US).apply {
                // Toman amounts are rounded to whole units: 1234.6 gives "1,235 تومان".
                maximumFractionDigits = 0
            }
            return numberFormat.format(value) + " تومان"
        }

        // Expects "bytes <start> <end> <total>" once split by the header pattern.
        @JvmStatic
        fun parseContentRange(header: String?): ByteRange? {
            if (header == null) {
                return null
            }
            try {
                val parts = ByteRange.contentRangePattern.value.split(header)
                Checks.checkArgument(parts.size == 4)
                Checks.checkArgument(parts[0] == "bytes")
                val start = parts[1].toInt()
                val end = parts[2].toInt()
                val total = parts[3].toInt()
                Checks.checkArgument(end > start)
                // The total must exceed the end offset; with end == total - 1 the range reaches
                // the last byte and is returned open-ended as Int.MAX_VALUE, so "bytes 0 99 100"
                // gives (0, MAX_VALUE) while "bytes 0 49 100" gives (0, 49).
                Checks.checkArgument(total > end)
                if (end < total - 1) {
                    return ByteRange(start, end)
                }
                return ByteRange(start, Int.MAX_VALUE)
            } catch (e: IllegalArgumentException) {
                // Any parse failure, whether from toInt or a failed check, is rethrown with the
                // raw header in the message and the cause attached.
                throw IllegalArgumentException(
                    String.format(null as Locale?, "Invalid Content-Range header value: \"%s\"", header),
                    e
                )
            }
        }

        @JvmStatic
        fun toLogPriority(level: Level): Int {
            // Maps java.util.logging levels to Android priorities: below 500 (FINER and lower) is
            // 2, below 800 (FINE, CONFIG) is 3, INFO is 4, WARNING is 5, SEVERE and above is 6.
            val intValue = level.intValue()
            if (intValue < 800) {
                if (intValue < 500) {
                    return 2
                }
                return 3
            }
            if (intValue < 900) {
                return 4
            }
            if (intValue < 1000) {
                return 5
            }
            return 6
        }

        @JvmStatic
        fun parsePointerEvents(value: String?): PointerEventsMode {
            if (value == null) {
                return PointerEventsMode.AUTO
            }
            // "box-none" becomes BOX_NONE; an unknown name throws IllegalArgumentException from
            // valueOf, while null defaults to AUTO.
            return PointerEventsMode.valueOf(value.uppercase(Locale.US).replace("-", "_"))
        }
    }
}
