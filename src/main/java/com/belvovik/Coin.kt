/*
 * Holds one coin row from the market-data JSON. Gson fills each field by its SerializedName key,
 * and absent keys keep the defaults of zero or an empty string.
 */
package com.belvovik

import com.google.gson.annotations.SerializedName

class Coin {
    @SerializedName("rank")
    var rank: Int = 0

    @SerializedName("id")
     var id: String = ""

    @SerializedName("name")
     var name: String = ""

    @SerializedName("symbol")
     var symbol: String = ""

    @SerializedName("slug")
     var slug: String = ""

    @SerializedName("d1")
     var d1: String = ""

    @SerializedName("usd")
     var usd: String = ""

    @SerializedName("toman")
     var toman: String = ""
}
