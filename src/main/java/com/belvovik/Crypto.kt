/*
 * Wraps the coin array under the JSON key crypto, which stays null when absent.
 */
package com.belvovik

import com.google.gson.annotations.SerializedName

class Crypto {
    @SerializedName("crypto")
    var crypto: List<Coin>? = null
}
