/*
 * Asks the sampler for the window's period, then starts FlowTimer with it and a SampleHandler
 * wrapping the callback.
 */
package unnamed

class TimedSampleCollector(private val sampler: ChartSampler, private val windowMillis: Long, private val callback: SampleListener) {
    suspend fun collect(scope: SampleScope) {
        val period = sampler.rateFor(windowMillis)
        val stream = SampleHandler(callback, sampler, scope, 3)
        FlowTimer.start(period, null, stream, 12)
    }
}
