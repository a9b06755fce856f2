package com.dralaren

import android.util.Base64
import org.json.JSONObject

/**
 * Minimal ID-token payload decoder for the JWS compact serialization
 * (`header.payload.signature`). The signature is not checked here.
 *
 * The claims are read out of the middle segment with URL-safe base64
 * (no padding) decoding; empty claims become null.
 */
internal data class IdTokenClaims(
  val sub: String?,
  val email: String?,
  val hd: String?,
  val name: String?,
  val givenName: String?,
  val familyName: String?,
  val picture: String?
) {
  companion object {
    /**
     * Returns null when the token has no second segment or when decoding or JSON parsing throws; a
     * malformed token never escapes as an exception.
     */
    fun parse(token: String): IdTokenClaims? {
      return try {
        val parts = token.split(".")
        val payloadSeg = parts.getOrNull(1) ?: return null
        // URL_SAFE matches the '-' and '_' alphabet of JWS segments, and NO_PADDING accepts
        // segments with the '=' padding stripped.
        val decoded = Base64.decode(payloadSeg, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val claims = JSONObject(String(decoded, Charsets.UTF_8))
        // optString yields an empty string for absent keys, so absent and empty claims both end up
        // as null.
        IdTokenClaims(
          sub = claims.optString("sub").ifEmpty { null },
          email = claims.optString("email").ifEmpty { null },
          hd = claims.optString("hd").ifEmpty { null },
          name = claims.optString("name").ifEmpty { null },
          givenName = claims.optString("given_name").ifEmpty { null },
          familyName = claims.optString("family_name").ifEmpty { null },
          picture = claims.optString("picture").ifEmpty { null }
        )
      } catch (_: Exception) {
        null
      }
    }
  }
}
