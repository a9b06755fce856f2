package unnamed

import android.content.Context
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Variant 1 loads the data at the given path (variant 0, the portfolio load, is in src/main).
class PortfolioFetchLambda(
    @JvmField val context: Context,
    @JvmField val portfolioId: String?,
    completion: Continuation2?,
    @JvmField val variant: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField var label = 0

    override fun create(value: Any?, completion: Continuation2): Continuation2 =
        when (variant) {
            else -> PortfolioFetchLambda(context, portfolioId, completion, 1)
        }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (variant) {
            else -> (create(p1 as CoroutineScope, p2 as Continuation2) as PortfolioFetchLambda).invokeSuspend(Unit)
        }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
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
