package unnamed

/** The list's adapter items: a row by its index in rows, a skeleton row, a status line. */
data class RowAdapterIndex(@JvmField val index: Int)

/**
 * One shared instance, since a skeleton row carries no data.
 */
object LoadingRow

class StatusRow(@JvmField val message: String, @JvmField val isError: Boolean)
