/*
 * Forwards each value to the source, tagged with this collector's index, and then yields.
 */
package unnamed

internal class ThrottledCollector(val source: ValueSource, private val count: Int) :
    FlowCollector {
    override suspend fun emit(value: Any?) {
        source.send(CollectorValue(index = count, value = value))
        MathUtils.yieldNow()
    }
}
