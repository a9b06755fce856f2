/*
 * Adds the result of passing each value through the suspending source function to total.
 */
package unnamed

class FloatAccumulator(
	val count: Int,
	val source: suspend (Float) -> Float) {
	var total: Float = 0.0F

	suspend fun accumulate(value: Float) {
		total += source(value)
	}
}
