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
            val loaded2 = SessionStore.getSession(context) ?: return WidgetUnauthorized
            // This id is used as the request path unchanged, with no encoding and no default.
            val result3 = PortfolioWidgetApi.fetch(context, portfolioId!!, loaded2, true)
            if (result3 is ApiSuccess) {
                // The unwrapped data is returned in whatever shape it has, without parsing.
                return WidgetLoaded(PortfolioWidgetApi.unwrapData(result3.data))
            }
            if (result3 == ApiUnauthorized) {
                return WidgetUnauthorized
            }
            if (result3 is ApiError) {
                val last2 = result3.message
                return if (last2 == "http_404") WidgetNotFound else WidgetError(last2)
            }
            throw NoWhenBranchMatchedException()
        }
        val item = portfolioId
        // With no stored session, unauthorized is returned without making a request.
        val session = SessionStore.getSession(context) ?: return PortfolioLoginRequired
        // Uri.encode also escapes "/", so the id stays one path segment: "a/b" becomes "a%2Fb". A
        // null or blank id selects the default portfolio.
        val portfolioPath = if (item != null && !item.isBlank()) {
            "/portfolio/" + Uri.encode(item)
        } else {
            "/portfolio?is_default=true"
        }
        val result2 = PortfolioWidgetApi.fetch(context, portfolioPath, session, true)
        if (result2 is ApiSuccess) {
            // An object is parsed as is, and an array contributes its first object. Any other
            // shape, or a parse yielding null, means not found.
            val item = PortfolioData.parse(when (val unwrapped = PortfolioWidgetApi.unwrapData(result2.data)) {
                is JSONObject -> unwrapped
                is JSONArray -> unwrapped.optJSONObject(0)
                else -> null
            } ?: return PortfolioEmpty)
            return if (item != null) {
                PortfolioLoaded(item)
            } else {
                PortfolioEmpty
            }
        }
        // An unauthorized response maps to this variant's own unauthorized state.
        if (result2 == ApiUnauthorized) {
            return PortfolioLoginRequired
        }
        if (result2 is ApiError) {
            val item2 = result2.message
            // Only the message "http_404" means not found; any other message is carried in the
            // error.
            return if (item2 == "http_404") {
                PortfolioEmpty
            } else {
                PortfolioError(item2)
            }
        }
        throw NoWhenBranchMatchedException()
    }
}
