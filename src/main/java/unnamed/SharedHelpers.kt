package unnamed

import org.json.JSONObject

/**
 * The app's half of a merged class: the JSON helpers of the portfolio and watchlist widgets. The
 * library half stays in src/outside/java.
 */
class SharedHelpers {
    companion object {
        @JvmStatic
        fun toNonBlankString(value: Any?): String? {
            // JSON null and Kotlin null both map to null; only whole numbers and non-blank strings
            // other than "null" survive.
            if (value == null || value == JSONObject.NULL) return null
            if (value is Number) {
                val d = value.toDouble()
                val l = value.toLong()
                // A number is kept only when its long form loses nothing, so 3.0 gives "3" while
                // 3.5 and NaN give null; values past the long range fail this check too.
                if (l.toDouble() == d) return l.toString()
                return null
            }
            if (value !is String) return null
            val s = value.trim()
            // Trimming happens first, so "  null " is also rejected.
            if (s.isEmpty() || s == "null") return null
            return s
        }
    }
}
