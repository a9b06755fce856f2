/*
 * Uses the first source whose value lies within 0..1, then the second, and otherwise 1.0;
 * awaitFallback waits on both sources in order.
 */
package unnamed

class ProbabilityPair(
    val first: ProbabilitySource,
    val second: ProbabilitySource
){
    fun resolveFraction() : Double {
        return first.currentValue()?.toDouble()?.takeIf { it in 0.0..1.0 } ?: second.currentValue()?.toDouble()?.takeIf { it in 0.0..1.0 } ?: 1.0
    }

    suspend fun awaitFallback() {
        first.await()
        second.await()
    }
}
