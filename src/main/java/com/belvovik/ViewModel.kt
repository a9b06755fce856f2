/*
 * Wraps two asynchronous calls to the app API on one OkHttpClient. getDeviceToken registers the
 * device with a POST and yields a token, and getCoinList sends that token in a header to fetch
 * market data. Both return through completionHandler on OkHttp's background thread. Every failure,
 * whether a network error, a non-2xx status or bad JSON, yields an empty string, which callers
 * cannot tell apart from an empty value.
 */
package com.belvovik

import android.os.Build
import android.util.Log

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class ViewModel {
    private val client = OkHttpClient()
    private val baseUrl: String = "https://data.widget-api.example/dev/app/v1/"

    fun getDeviceToken(completionHandler: (String) -> Unit) {
        val url = ApiHost.url("${baseUrl}device")
        val osVersion = Build.VERSION.RELEASE
        val deviceModel = Build.MODEL

        // Reports the OS release and hardware model taken from Build.
        val jsonBody = JSONObject().apply {
            put("os_type", "Android")
            put("os_version", osVersion)
            put("app_version", "")
            put("device_model", deviceModel)
        }

        val mediaType = "application/json".toMediaTypeOrNull()
        val requestBody = jsonBody.toString().toRequestBody(mediaType)

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .build()

        // enqueue returns at once, and one of the two callbacks runs later.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("ViewModel", "Error: ${e.message}")
                completionHandler("")
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body and closes it, so the body is read only once here.
                val responseBody = response.body?.string()
                if (response.isSuccessful && responseBody != null) {
                    try {
                        // For example, a body of {"data":{"device_token":"abc"}} yields abc.
                        val deviceToken = JSONObject(responseBody)
                            .optJSONObject("data")
                            ?.optString("device_token", "")

                        // optString returns "" when the key is missing. If data itself is absent, the
                        // chain yields null and the handler gets "", as it does for a malformed body.
                        completionHandler(deviceToken ?: "")
                    } catch (e: JSONException) {
                        Log.e("ViewModel", "Error parsing JSON: ${e.message}")
                        completionHandler("")
                    }
                } else {
                    // message is the HTTP reason phrase, which may be empty.
                    Log.e("ViewModel", "Error: ${response.message}")
                    completionHandler("")
                }
            }
        })
    }

    fun getCoinList(token: String, completionHandler: (String) -> Unit) {
        val url = ApiHost.url("${baseUrl}market-data?widget=10")

        val request = Request.Builder()
            .url(url)
            .get()
            .header("x-device-token", token)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("ViewModel", "Error: ${e.message}")
                completionHandler("")
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()
                if (response.isSuccessful && responseBody != null) {
                    try {
                        val jsonResponse = JSONObject(responseBody)
                        // optString turns the crypto array into its JSON text, so data
                        // {"crypto":[{"rank":1}]} yields [{"rank":1}]. A missing crypto key gives
                        // an empty string, and a missing data object gives null.
                        val crypto = jsonResponse.optJSONObject("data")?.optString("crypto")
                        completionHandler(crypto ?: "")
                    } catch (e: JSONException) {
                        Log.e("ViewModel", "Error parsing JSON: ${e.message}")
                        completionHandler("")
                    }
                } else {
                    Log.e("ViewModel", "Error: ${response.message}")
                    completionHandler("")
                }
            }
        })
    }
}
