/*
 * Suspends callers of acquire through a hand-built continuation frame, keeps the newest caller's
 * Waiter in pendingContinuation and links each caller to the waiter it displaced. While loading is
 * true, acquire returns without suspending.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

class GuardedLoader : Acquirer {
    @JvmField var loading: Boolean = false
    @JvmField var pendingContinuation: Waiter? = null

    // Parks the caller as the pending waiter; once resumed, it resumes the waiter it replaced.
    fun acquire(continuation: Continuation3): Any? {
        val frame: AcquireContinuation
        // A frame of this class with the sign bit set in its label is the resume of an earlier
        // call, so the bit is cleared and the frame reused. Otherwise a fresh frame wraps the
        // caller.
        if (continuation is AcquireContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = AcquireContinuation(this, continuation)
        }
        val result = frame.result
        val previous: Continuation2?
        when (frame.label) {
            0 -> {
                result.throwOnFailure()
                if (this.loading) {
                    return Unit
                }
                val pending = this.pendingContinuation
                // The displaced waiter is kept in the frame, because locals are lost once acquire
                // returns COROUTINE_SUSPENDED.
                frame.previous = pending
                frame.label = 1
                val waiter = Waiter(1, frame.intercepted())
                waiter.arm()
                this.pendingContinuation = waiter
                if (waiter.awaitResult() === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                previous = pending
            }
            1 -> {
                previous = frame.previous
                result.throwOnFailure()
            }
            else -> {
                ErrorLog.error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // This is reached both when awaitResult does not suspend and on a resume at label 1. A
        // null previous means no waiter was pending when this caller arrived.
        previous?.resumeWith(Result.success(Unit))
        return Unit
    }
}
