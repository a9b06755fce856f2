package unnamed

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/** Readers of the list's object props: each value falls back when its key is absent or null. */
object ReadableMapColors {
    /** A colour as React Native sends it, a number. */
    @JvmStatic
    fun read(fallback: Int, key: String, map: ReadableMap?): Int =
        if (map != null && map.hasKey(key) && map.getType(key) == ReadableType.Number) {
            // Colours arrive as whole numbers, which getInt reads without loss.
            map.getInt(key)
        } else {
            fallback
        }
}

/**
 * A string prop; a value of any other type also takes the fallback.
 */
object ReadableMapStrings {
    @JvmStatic
    fun read(map: ReadableMap?, key: String, fallback: String): String =
        if (map != null && map.hasKey(key) && map.getType(key) == ReadableType.String) {
            // Cannot be null here: a JSON null would not pass the String type check.
            map.getString(key)!!
        } else {
            fallback
        }
}

object ReadableMapTypography {
    /** A style {fontFamily, fontSize}; either part falls back to the fallback's. */
    @JvmStatic
    fun read(map: ReadableMap?, key: String, fallback: TypographyStyle): TypographyStyle {
        if (map == null || !map.hasKey(key) || map.getType(key) != ReadableType.Map) {
            return fallback
        }
        val style = map.getMap(key)!!
        return TypographyStyle(
            ReadableMapStrings.read(style, "fontFamily", fallback.family),
            if (style.hasKey("fontSize") && style.getType("fontSize") == ReadableType.Number) {
                // Sizes arrive as doubles; a fractional size such as 13.5 is kept.
                style.getDouble("fontSize").toFloat()
            } else {
                fallback.size
            },
        )
    }
}
