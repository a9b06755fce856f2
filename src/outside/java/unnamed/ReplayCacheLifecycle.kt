/*
 * Emits START at once for a positive delay. Otherwise it emits STOP, suspends for Long.MAX_VALUE
 * milliseconds and only then emits the replay-reset event.
 */
package unnamed

class ReplayCacheLifecycle(private val owner: ReplayOwner) {
    suspend operator fun invoke(collector: FlowCollector, delayMillis: Int) {
        if (delayMillis > (0).toInt()) collector.emit(
            LifecycleEvent.START
        )
        else {
            DelayUtil.delay(0L)
            collector.emit(LifecycleEvent.STOP)
            DelayUtil.delay(Long.MAX_VALUE)
            collector.emit(LifecycleEvent.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
