/*
 * Sends authenticated GET requests to the API and, on a 401, refreshes the token once before
 * retrying. fetch calls sendRequest first. If that gives a 401 and a refresh is allowed, it holds
 * the shared mutex while it reads the stored session, then either reuses a session that already
 * differs from the failed one or calls refreshToken. refreshToken posts the refresh token and then
 * saves or clears the stored session. Results reach callers through the ApiResponse and
 * RefreshOutcome types declared below.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.belvovik.ApiHost
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object PortfolioWidgetApi {

val mutex: Mutex = Mutex()

suspend fun fetch(
		context: Context,
		path: String,
		session: Session,
		allowRefresh: Boolean): ApiResponse {
	val first = sendRequest(
		context,
		"https://api.example/app/api/v1$path",
		"GET",
		session.accessToken)
	// Any non-401 result is returned as it is, and so is a 401 when allowRefresh is false.
	if (first != ApiUnauthorized || !allowRefresh) {
		return first
	}

	// While the mutex is held, only one caller at a time reads the stored session and may refresh
	// it.
	mutex.lock()
	val outcome = try {
		val current = SessionStore.getSession(context)
		if (current == null) {
			null
		} else if (current.accessToken != session.accessToken) {
			RefreshSuccess(current)
		} else {
			refreshToken(context, current)
		}
	} finally {
		// Unlocking in finally keeps the mutex from staying held if the lookup or the refresh
		// throws.
		mutex.unlock(null)
	}

	if (outcome != null) {
		// The retry happens once, after unlocking, and a second 401 is returned without another
		// refresh.
		return when (outcome) {
			is RefreshSuccess -> sendRequest(
				context,
				"https://api.example/app/api/v1$path",
				"GET",
				outcome.session.accessToken)
			RefreshCleared -> ApiUnauthorized
			is RefreshFailure -> ApiError(outcome.reason)
		}
	}

	// Reached only when no session was stored.
	return ApiUnauthorized
}

fun sendRequest(
		context: Context,
		url: String,
		method: String,
		accessToken: String): ApiResponse {
	// Declared outside try so that finally can disconnect a connection even when a later step
	// throws.
	var connection: HttpURLConnection? = null
	return try {
		connection = (URL(ApiHost.url(url)).openConnection() as HttpURLConnection).apply {
			requestMethod = method
			connectTimeout = 20_000
			readTimeout = 20_000
			useCaches = false
			setRequestProperty("Accept", "application/json")
			setRequestProperty("Accept-Language", "fa-IR")
			setRequestProperty("User-Agent", PortfolioWidgetUpdater.userAgent(context))
			setRequestProperty("Authorization", "Bearer $accessToken")
			if (method == "POST") {
				doOutput = true
			}
		}

		val status = connection.responseCode
		if (status !in 200..299) {
			// Non-2xx responses are returned without reading the body: 401 gives ApiUnauthorized
			// and any other status gives an ApiError, for example 503 gives "http_503".
			return if (status == HttpURLConnection.HTTP_UNAUTHORIZED) ApiUnauthorized else ApiError("http_$status")
		}

		val body = connection.inputStream.bufferedReader().use { it.readText() }
		ApiSuccess(JSONObject(body))
	} catch (error: Exception) {
		Log.w("PortfolioWidgetApi", "Private widget request failed (${error.javaClass.simpleName})")
		ApiError(error.javaClass.simpleName)
	} finally {
		connection?.disconnect()
	}
}

/**
 * Returns the "data" value when it is present and not JSON null, which may be a non-object;
 * otherwise it returns the whole object.
 */
fun unwrapData(json: JSONObject): Any {
	return if (json.has("data") && !json.isNull("data")) json.get("data") else json
}

fun refreshToken(context: Context, current: Session): RefreshOutcome {
	return when (
		val response = sendRequest(
			context,
			"https://accounts.example/account/v1/refresh-token",
			"POST",
			current.refreshToken)) {
		is ApiSuccess -> {
			val root = response.data
			val rawData = unwrapData(root)
			// When "data" is not an object, the tokens are read from the root object.
			val data = when (rawData) {
				is JSONObject -> rawData
				else -> root
			}
			// optString gives "" for a missing key, so a missing token fails the emptiness check
			// below.
			val accessToken = data.optString("access_token").trim()
			val refreshToken = data.optString("refresh_token").trim()
			if (accessToken.isEmpty() || refreshToken.isEmpty()) {
				return RefreshFailure("invalid_refresh_payload")
			}

			// The new session is persisted before it is returned, so later callers that compare
			// tokens see it.
			val session = Session(System.currentTimeMillis(), accessToken, refreshToken)
			SessionStore.save(context, accessToken, refreshToken)
			RefreshSuccess(session)
		}
		// A 401 from the refresh endpoint clears the stored session.
		ApiUnauthorized -> {
			SessionStore.clear(context)
			RefreshCleared
		}
		else -> RefreshFailure(if (response is ApiError) response.message else "invalid_refresh_payload")
	}
}
}

/** What a request to the app's API gives: its JSON body, a 401, or any other failure. */
sealed class ApiResponse

class ApiSuccess(val data: JSONObject) : ApiResponse()

object ApiUnauthorized : ApiResponse()

/**
 * message is either "http_<status>" or the class name of an exception.
 */
class ApiError(val message: String) : ApiResponse()

/** The tokens the JavaScript side handed over (or a refresh gave), and when they were stored. */
class Session(val savedAtMillis: Long, val accessToken: String, val refreshToken: String)

/** How a token refresh ended: a new session, a refresh token the server refused, or a failure. */
sealed class RefreshOutcome

class RefreshSuccess(val session: Session) : RefreshOutcome()

object RefreshCleared : RefreshOutcome()

class RefreshFailure(val reason: String) : RefreshOutcome()

/** One of the user's portfolios, as the configure screen lists it. */
class PortfolioEntry(val id: String, val label: String)
