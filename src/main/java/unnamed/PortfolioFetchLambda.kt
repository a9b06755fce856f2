/*
 * Loads widget data through PortfolioWidgetApi with the stored session and turns each API outcome
 * into a widget state object. Variant 1 uses portfolioId as the request path and returns the
 * unwrapped payload as it is. The other variant builds a portfolio path, parses one portfolio
 * object and reports a 404 as empty rather than as an error.
 */
package unnamed

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

// Variant 0 loads a portfolio (the default one when no id is given); variant 1 loads the data at the
// given path (the watchlists' requests).
class PortfolioFetchLambda(
    @JvmField val context: Context,
    @JvmField val portfolioId: String?,
    @JvmField val variant: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (variant == 1) {
            // Without a stored session no request is made, and the caller gets the unauthorized
            // state at once.
            val session = SessionStore.getSession(context) ?: return WidgetUnauthorized
            // In this variant portfolioId is the request path itself and must be non-null, or the
            // !! throws.
            val response = PortfolioWidgetApi.fetch(context, portfolioId!!, session, true)
            if (response is ApiSuccess) {
                return WidgetLoaded(PortfolioWidgetApi.unwrapData(response.data))
            }
            if (response == ApiUnauthorized) {
                return WidgetUnauthorized
            }
            if (response is ApiError) {
                val message = response.message
                return if (message == "http_404") WidgetNotFound else WidgetError(message)
            }
            throw NoWhenBranchMatchedException()
        }
        val id = portfolioId
        val session = SessionStore.getSession(context) ?: return PortfolioLoginRequired
        // A null or blank id falls back to the default-portfolio query; otherwise the id is
        // URL-encoded, so "a/b" becomes the single segment /portfolio/a%2Fb.
        val portfolioPath = if (id != null && !id.isBlank()) {
            "/portfolio/" + Uri.encode(id)
        } else {
            "/portfolio?is_default=true"
        }
        val response = PortfolioWidgetApi.fetch(context, portfolioPath, session, true)
        if (response is ApiSuccess) {
            // An array payload contributes only its first object; an empty array, a payload of
            // another type or a parse that returns null all end as PortfolioEmpty.
            val portfolio = PortfolioData.parse(when (val unwrapped = PortfolioWidgetApi.unwrapData(response.data)) {
                is JSONObject -> unwrapped
                is JSONArray -> unwrapped.optJSONObject(0)
                else -> null
            } ?: return PortfolioEmpty)
            return if (portfolio != null) {
                PortfolioLoaded(portfolio)
            } else {
                PortfolioEmpty
            }
        }
        if (response == ApiUnauthorized) {
            return PortfolioLoginRequired
        }
        if (response is ApiError) {
            val message = response.message
            // Unlike variant 1, a 404 here means there is no portfolio to show, not a failure.
            return if (message == "http_404") {
                PortfolioEmpty
            } else {
                PortfolioError(message)
            }
        }
        throw NoWhenBranchMatchedException()
    }
}
