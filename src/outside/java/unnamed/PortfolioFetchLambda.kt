package unnamed

import android.content.Context
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Variant 0 loads a portfolio (the default one when no id is given);
// variant 1 loads the data at the given path.
class PortfolioFetchLambda(
    @JvmField val context: Context,
    @JvmField val portfolioId: String?,
    completion: Continuation2?,
    @JvmField val variant: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var label = 0

    override fun create(value: Any?, completion: Continuation2): Continuation2 =
        when (variant) {
            0 -> PortfolioFetchLambda(context, portfolioId, completion, 0)
            else -> PortfolioFetchLambda(context, portfolioId, completion, 1)
        }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (variant) {
            0 -> (create(p1 as CoroutineScope, p2 as Continuation2) as PortfolioFetchLambda).invokeSuspend(Unit)
            else -> (create(p1 as CoroutineScope, p2 as Continuation2) as PortfolioFetchLambda).invokeSuspend(Unit)
        }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val unauthorizedResponse = ApiUnauthorized
                var response: Any? = result
                var item = portfolioId
                val unauthorized = PortfolioUnauthorized
                val widgetRegion = COROUTINE_SUSPENDED
                val session = context
                when (label) {
                    0 -> {
                        response.throwOnFailure()
                        val loaded2 = SessionStore.load(session)
                        // With no stored session, unauthorized is returned without making a
                        // request.
                        if (loaded2 == null) {
                            return unauthorized
                        }
                        // Uri.encode also escapes "/", so the id stays one path segment: "a/b"
                        // becomes "a%2Fb". A null or blank id selects the default portfolio.
                        val portfolioPath = if (item != null && !StringUtils.isBlank(item)) {
                            StateEnumUtils.join("/portfolio/", Uri.encode(item))
                        } else {
                            "/portfolio?is_default=true"
                        }
                        // The label is set before the call, so a suspended fetch resumes in branch
                        // 1 with the response as the result.
                        label = 1
                        response = PortfolioWidgetApi.fetch(session, portfolioPath, loaded2, true, this)
                        if (response === widgetRegion) {
                            return widgetRegion
                        }
                    }

                    1 -> response.throwOnFailure()
                    else -> {
                        ErrorLog.error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val result2 = response as ApiResponse
                if (result2 is ApiSuccess) {
                    // An object is parsed as is, and an array contributes its first object. Any
                    // other shape, or a parse yielding null, means not found.
                    var item = ScopeRunner.parse(when (val unwrapped = PortfolioWidgetApi.unwrapData(result2.data)) {
                        is JSONObject -> unwrapped
                        is JSONArray -> unwrapped.optJSONObject(0)
                        else -> null
                    } ?: return PortfolioNotFound)
                    return if (item != null) {
                        PortfolioLoaded(item)
                    } else {
                        PortfolioNotFound
                    }
                }
                // An unauthorized response maps to this variant's own unauthorized state.
                if (result2 == unauthorizedResponse) {
                    return unauthorized
                }
                if (result2 is ApiError) {
                    var item2 = result2.message
                    // Only the message "http_404" means not found; any other message is carried in
                    // the error.
                    return if (item2 == "http_404") {
                        PortfolioNotFound
                    } else {
                        PortfolioError(item2)
                    }
                }
                Unreachable.fail()
                return null
            }

            else -> {
                val value2 = ApiUnauthorized
                var response2: Any? = result
                val item3 = portfolioId
                var unauthorized3 = WidgetUnauthorized
                val session3 = COROUTINE_SUSPENDED
                val context2 = context
                when (label) {
                    0 -> {
                        response2.throwOnFailure()
                        val loaded2 = SessionStore.load(context2)
                        if (loaded2 == null) {
                            return unauthorized3
                        }
                        label = 1
                        // This id is used as the request path unchanged, with no encoding and no
                        // default.
                        response2 = PortfolioWidgetApi.fetch(context2, item3, loaded2, true, this)
                        if (response2 === session3) {
                            return session3
                        }
                    }

                    1 -> response2.throwOnFailure()
                    else -> {
                        ErrorLog.error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val result3 = response2 as ApiResponse
                if (result3 is ApiSuccess) {
                    val last = PortfolioWidgetApi.unwrapData(result3.data)
                    // The unwrapped data is returned in whatever shape it has, without parsing.
                    return WidgetLoaded(last)
                }
                if (result3 == value2) {
                    return unauthorized3
                }
                if (result3 is ApiError) {
                    var last2 = result3.message
                    return if (last2 == "http_404") WidgetNotFound else WidgetError(last2)
                }
                Unreachable.fail()
                return null
            }
        }
    }
}
