/*
 * Runs a hand-written coroutine state machine with two modes, picked by the constructor. Type 0
 * runs a stored BackgroundTask; type 1 treats the first invoke argument as a Refresher and returns
 * what Refresher.refresh gives. invoke builds a fresh action for each call, using the third
 * argument as the continuation, and starts it with invokeSuspend(Unit). label records progress so
 * that a resume after suspension only checks the result.
 */
package unnamed

class CoroutineAction : SuspendLambdaBase, TriFunction {

    @JvmField
    val type: Int
    @JvmField
    var input: Any? = null
    @JvmField
    var label = 0;

    constructor(task: BackgroundTask, completion: ContinuationRef) : super(3, completion) {
        type = 0
        input = task
    }

    constructor(arity: Int, completion: ContinuationRef) : super(arity, completion) {
        type = 1
    }

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (type) {
            // For type 0, the first and second arguments are ignored; the stored task and the new
            // continuation start a new action.
            0 -> return CoroutineAction(input as BackgroundTask, third as ContinuationRef).invokeSuspend(Unit)
            else -> {
                val action = CoroutineAction(3, third as ContinuationRef)
                action.input = first
                return action.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        when (type) {
            0 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val task = input as BackgroundTask
                        label = 1
                        // label is set to 1 before the call, so a resume after suspension takes
                        // the check-only branch and returns Unit.
                        if (BackgroundTask.run(task, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val refresher = input as Refresher
                        label = 1
                        // refresh's return value is passed through unchanged, whether it is a
                        // result or the suspension marker.
                        return Refresher.refresh(refresher, this)
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }
}
