/*
 * Top-level market-data response holding a status string and the nested data object.
 */
package com.belvovik

import com.google.gson.annotations.SerializedName

class ResponseCoin {
    @SerializedName("status")
    var status: String = ""

    @SerializedName("data")
    var data: Crypto? = null
}
