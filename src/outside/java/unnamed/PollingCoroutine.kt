/*
 * On each invoke, phase selects the action. Phases 0 and 2 call dispatchDelta with delayMs and
 * false or true, 1 runs a RefreshCoroutine as user input, 3 settles the input's packed value, and
 * any other phase passes delayMs to the ScrollBridge handler.
 */
package unnamed

class PollingCoroutine(
	val self: Any,
	var delayMs: Long,
	val phase: Int) : suspend (Any?) -> Any? {

	/**
	 * Builds phase 3, which does not use delayMs.
	 */
	constructor(signal: SampledSignal) : this(signal, 0L, 3)

	override suspend fun invoke(input: Any?): Any? {
		when (phase) {
			0 -> {
				val s = (self as SampledSignal).controller
				s.dispatchDelta(delayMs, false)
			}
			1 -> {
				val s = (self as SampledSignal).controller
				s.runWith(InputSource.UserInput, RefreshCoroutine(delayMs, null))
			}
			2 -> {
				val s = (self as SampledSignal).controller
				s.dispatchDelta(delayMs, true)
			}
			3 -> {
				val value = (input as PackedValue).packed
				val t = (self as SampledSignal).controller
				// Only this phase returns something other than Unit.
				return MotionSupport.settle(t, value)
			}
			else -> {
				val t = (self as ScrollBridge).handler
				t.handle(delayMs)
			}
		}
		return kotlin.Unit
	}
}
