package unnamed

import org.json.JSONObject

/** What one row draws. */
data class RowData(
    @JvmField val primaryText: String = "",
    @JvmField val iconUrl: String = "",
    @JvmField val circleColor: Int = 0,
    @JvmField val secondaryText: String = "",
    @JvmField val secondaryRtl: Boolean = false,
    @JvmField val detailText: String = "",
    @JvmField val symbol: String = "",
    @JvmField val line1Text: String = "",
    @JvmField val line1HasIcon: Boolean = false,
    @JvmField val line2Text: String = "",
    @JvmField val line2HasIcon: Boolean = false,
    @JvmField val line2Rtl: Boolean = false,
    @JvmField val emphasized: Boolean = false,
    @JvmField val noteText: String = "",
    @JvmField val changeDelta: Double = 0.0,
    @JvmField val tagText: String = "",
    @JvmField val tagDelta: Double = 0.0,
    @JvmField val extraOnly: Boolean = false,
    @JvmField val highlighted: Boolean = false,
    @JvmField val showDots: Boolean = false,
    @JvmField val draggable: Boolean = false,
    @JvmField val showBuy: Boolean = false,
    @JvmField val disabled: Boolean = false,
    @JvmField val contentDescription: String = "",
) {
    /** True when the row has an icon to load and draw. */
    fun hasIcon(): Boolean = iconUrl.isNotEmpty()
}

/**
 * One row of the list: its id, how it is placed, what it draws, and the JSON it came from, which
 * patches are merged into. A slot row shows the React child whose native id is the row's id.
 */
class RowItem(
    @JvmField val id: String,
    @JvmField val hidden: Boolean,
    @JvmField val pinned: Boolean,
    @JvmField val slot: Boolean,
    @JvmField val version: Int,
    @JvmField val data: RowData,
    @JvmField val json: JSONObject,
)

/**
 * Parses one row of the rows prop, a JSON object keyed by RowItem's and RowData's field names;
 * absent keys take their defaults. A row without an id gives null.
 */
fun parseRow(json: JSONObject): RowItem? {
    /**
     * An absent or empty "id" gives null, and the caller must skip the row.
     */
    val id = json.optString("id")
    if (id.isEmpty()) {
        return null
    }
    /**
     * The arguments are positional and must follow RowData's constructor order. Absent keys give
     * "", false or 0, matching RowData's defaults.
     */
    val data = RowData(
        json.optString("primaryText"),
        json.optString("iconUrl"),
        json.optInt("circleColor"),
        json.optString("secondaryText"),
        json.optBoolean("secondaryRtl"),
        json.optString("detailText"),
        json.optString("symbol"),
        json.optString("line1Text"),
        json.optBoolean("line1HasIcon"),
        json.optString("line2Text"),
        json.optBoolean("line2HasIcon"),
        json.optBoolean("line2Rtl"),
        json.optBoolean("emphasized"),
        json.optString("noteText"),
        json.optDouble("changeDelta", 0.0),
        json.optString("tagText"),
        json.optDouble("tagDelta", 0.0),
        json.optBoolean("extraOnly"),
        json.optBoolean("highlighted"),
        json.optBoolean("showDots"),
        json.optBoolean("draggable"),
        json.optBoolean("showBuy"),
        json.optBoolean("disabled"),
        json.optString("contentDescription"),
    )
    /**
     * The JSONObject itself is kept rather than a copy, so patches merged into row.json change
     * this row's source. An absent "version" is 0.
     */
    return RowItem(id, json.optBoolean("hidden"), json.optBoolean("pinned"), json.optBoolean("slot"),
        json.optInt("version"), data, json)
}
