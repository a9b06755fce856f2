package unnamed

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import org.json.JSONObject
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * What the portfolio and watchlist widgets keep in "PortfolioWidgetSecurePrefs": the session the
 * JavaScript side synced ("session"), and per widget its selection and snapshot. Every value is
 * encrypted with an AES key of the Android key store; a value that no longer decrypts reads as
 * missing. Writers of these preferences hold [lock].
 */
object SessionStore {
    /**
     * Every get, put and remove below takes this lock. Java monitors are reentrant, so a caller
     * already holding it can still call them.
     */
    @JvmField
    val lock = Any()

    /**
     * This alias names the key-store key. Changing it makes a new key, after which every stored
     * value fails to decrypt and reads as missing.
     */
    private const val KEY_ALIAS = "portfolio_widget_secure_prefs"

    private fun prefs(context: Context) = context.getSharedPreferences("PortfolioWidgetSecurePrefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getSession(context: Context): Session? {
        // A missing or undecryptable session gives null. Fields are read with opt*, so an absent
        // field gives 0 or an empty string rather than an error.
        val json = getString(context, "session")?.let { JSONObject(it) } ?: return null
        return Session(json.optLong("saved_at"), json.optString("access_token"), json.optString("refresh_token"))
    }

    @JvmStatic
    fun save(context: Context, accessToken: String, refreshToken: String) {
        // saved_at is wall-clock milliseconds at the moment of saving.
        putString(context, "session", JSONObject().put("saved_at", System.currentTimeMillis())
            .put("access_token", accessToken).put("refresh_token", refreshToken).toString())
    }

    /**
     * Removes only the session. The per-widget selections and snapshots stay.
     */
    @JvmStatic
    fun clear(context: Context) = remove(context, "session")

    @JvmStatic
    fun getString(context: Context, key: String): String? = synchronized(lock) {
        // A stored value that fails to decrypt reads as null, the same as no value.
        prefs(context).getString(key, null)?.let { decrypt(it) }
    }

    @JvmStatic
    fun putString(context: Context, key: String, value: String) = synchronized(lock) {
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after sees the new value.
        prefs(context).edit().putString(key, encrypt(value)).apply()
    }

    @JvmStatic
    fun remove(context: Context, key: String) = synchronized(lock) {
        prefs(context).edit().remove(key).apply()
    }

    /** The snapshot the worker stored for this widget, or null. */
    @JvmStatic
    fun loadSnapshot(context: Context, appWidgetId: Int): PortfolioData? =
        getString(context, "snapshot_$appWidgetId")?.let { PortfolioData.parse(JSONObject(it)) }

    /** The watchlist snapshot the worker stored for this widget, or null. */
    @JvmStatic
    fun getWidgetData(context: Context, appWidgetId: Int): WatchlistSummary? =
        getString(context, "watchlist_snapshot_$appWidgetId")?.let { WatchlistSummary.parse(JSONObject(it)) }

    /** The timeframe a watchlist widget is set to; "1d" until one is saved. */
    @JvmStatic
    fun getTimeframe(context: Context, appWidgetId: Int): String = getString(context, "watchlist_timeframe_$appWidgetId") ?: "1d"

    /** AES-GCM under the key store's key: Base64 of the IV followed by the cipher text. */
    @JvmStatic
    fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed in. The key store makes a fresh random one for each encryption, and it
        // is read back from cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, key())
        // Stored layout: a 12-byte IV, then the cipher text with the 16-byte GCM tag at its end. A
        // 5-byte value becomes 12 + 5 + 16 = 33 bytes, which is 44 Base64 chars.
        return Base64.encodeToString(cipher.iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(stored: String): String? = try {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The first 12 bytes are the IV and the tag is 128 bits, matching encrypt. The remaining
        // bytes are cipher text plus tag.
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, bytes, 0, 12))
        String(cipher.doFinal(bytes, 12, bytes.size - 12))
    } catch (e: Exception) {
        null
    }

    /**
     * Synchronized so that two threads cannot both find no key and each generate one under the
     * alias.
     */
    @Synchronized
    private fun key(): SecretKey {
        val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (store.getKey(KEY_ALIAS, null) as SecretKey?)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // GCM with no padding, matching the cipher used by encrypt and decrypt.
        generator.init(KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build())
        return generator.generateKey()
    }
}
