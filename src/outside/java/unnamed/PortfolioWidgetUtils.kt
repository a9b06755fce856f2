/*
 * Implements several small adapter interfaces on one stateless class and adds static helpers for
 * log levels, byte ranges, buffer sizes and pointer-event modes. The instance methods open and
 * close file input streams, and combine a two-element array into a KeyedState. They also act as a
 * disk cache that stores nothing, log under the EventBus tag, measure window bounds, weigh entries
 * and wrap registrar components. The companion keeps several separate instances; with no fields,
 * they all behave alike.
 */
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

    /**
     * open returns a FileInputStream and close expects that InputStream back, matching the data
     * class reported here.
     */
    override fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    override fun apply(input: Any): Any? {
        val values = input as Array<*>
        // Only a two-element array of a String and a CombinedState is accepted; wrong element
        // types fail the casts, and other sizes go to ArrayErrors.sizeMismatch, after which null
        // is returned.
        if (values.size == 2) {
            return KeyedState(values[0] as String, values[1] as CombinedState)
        }
        ArrayErrors.sizeMismatch(values.size, "Array of size 2 expected but got ")
        return null
    }

    override fun close(data: Any) {
        (data as InputStream).close()
    }

    /**
     * Nothing is ever cached: get always misses and put below ignores its writer.
     */
    override fun get(key: CacheKey): File? {
        return null
    }

    /**
     * This overload logs at FINE, which toLogPriority maps to priority 3, Log.DEBUG.
     */
    override fun log(message: String) {
        val level = Level.FINE
        if (level != Level.OFF) {
            Log.println(toLogPriority(level), "EventBus", message)
        }
    }

    /**
     * Starts from the area reported by getRectSize and, outside multi-window mode, compares it
     * against the real display size after adding the navigation bar height.
     */
    override fun computeBounds(activity: Activity): Rect {
        val rect = Rect()
        val defaultDisplay = activity.windowManager.defaultDisplay
        defaultDisplay.getRectSize(rect)
        if (!activity.isInMultiWindowMode) {
            val point = Point()
            defaultDisplay.getRealSize(point)
            val resources = activity.resources
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
            // The navigation bar counts towards the bounds when it sits at the bottom or the right edge.
            val bottom = rect.bottom + navigationBarHeight
            // Example: real height 2400, rect bottom 2274 and a 126 px bar give 2400, so the
            // bottom edge is extended; the right edge is tried only when the bottom does not
            // match.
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

    /**
     * Every WeightedEntry is accepted with a fixed weight of 5; any other type fails the cast with
     * ClassCastException.
     */
    override fun accepts(item: Any): Boolean {
        item as WeightedEntry
        return true
    }

    override fun getWeight(item: Any): Int {
        item as WeightedEntry
        return 5
    }

    override fun put(key: CacheKey, writer: CacheWriter) {}

    /**
     * The stack trace follows a newline inside the same log entry.
     */
    override fun log(level: Level, message: String, error: Throwable) {
        if (level != Level.OFF) {
            Log.println(toLogPriority(level), "EventBus", "$message\n" + Log.getStackTraceString(error))
        }
    }

    /**
     * The context is ignored; each call builds a new handler.
     */
    override fun create(context: HandlerContext): Handler {
        return TaggedHandler(TaggedCallback(11), 0)
    }

    /**
     * Keeps the registrar's order, replacing each named component with a copy whose factory is a
     * NamedComponentFactory around the original; unnamed ones pass through as they are.
     */
    fun processRegistrar(registrar: ComponentRegistrar): List<RegistrarComponent> {
        val list = ArrayList<RegistrarComponent>()
        for (registered in registrar.components as List<RegistrarComponent>) {
            var component = registered
            val name = component.name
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

        /**
         * Int.MAX_VALUE, which parseContentRange uses for a range reaching the last byte, prints
         * as an empty string.
         */
        @JvmStatic
        fun formatRangeEnd(value: Int): String {
            if (value == Int.MAX_VALUE) {
                return ""
            }
            return value.toString()
        }

        @JvmStatic
        fun createBuffer(size: Int): SizedBuffer {
            // Clamped to 4096..1048576: 100 gives 4096, 2,000,000 gives 1,048,576, and zero or
            // negative sizes give 4096.
            val capacity = Math.min(1048576, Math.max(4096, size))
            return SizedBuffer(ByteAllocator(), capacity)
        }

        /**
         * The view itself can be a target only in AUTO or BOX_ONLY mode; its children only in AUTO
         * or BOX_NONE mode.
         */
        @JvmStatic
        fun canBeTouchTarget(mode: PointerEventsMode): Boolean {
            return mode == PointerEventsMode.AUTO || mode == PointerEventsMode.BOX_ONLY
        }

        @JvmStatic
        fun canChildrenBeTouchTarget(mode: PointerEventsMode): Boolean {
            return mode == PointerEventsMode.AUTO || mode == PointerEventsMode.BOX_NONE
        }

        // Expects "bytes <start> <end> <total>" once split by the header pattern.
        @JvmStatic
        fun parseContentRange(header: String?): ByteRange? {
            if (header == null) {
                return null
            }
            try {
                val parts = ByteRange.contentRangePattern.value.split(header)
                // A NumberFormatException from toInt is an IllegalArgumentException, so bad
                // numbers are rewrapped below with the header text.
                Checks.checkArgument(parts.size == 4)
                Checks.checkArgument(parts[0] == "bytes")
                val start = parts[1].toInt()
                val end = parts[2].toInt()
                val total = parts[3].toInt()
                Checks.checkArgument(end > start)
                Checks.checkArgument(total > end)
                // A range ending on the last byte becomes open-ended: "bytes 0 99 100" gives end
                // Int.MAX_VALUE, while "bytes 0 99 1000" keeps end 99.
                if (end < total - 1) {
                    return ByteRange(start, end)
                }
                return ByteRange(start, Int.MAX_VALUE)
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException(
                    String.format(null as Locale?, "Invalid Content-Range header value: \"%s\"", header),
                    e
                )
            }
        }

        @JvmStatic
        fun toLogPriority(level: Level): Int {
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
            // Null means AUTO; otherwise hyphens become underscores, so "box-none" gives BOX_NONE,
            // and an unknown name makes valueOf throw IllegalArgumentException.
            return PointerEventsMode.valueOf(value.uppercase(Locale.US).replace("-", "_"))
        }
    }
}
