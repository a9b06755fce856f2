/*
 * Suspend block that, when run, asks ChartSampler.scheduleNext to schedule the sampler of its
 * SampleScope, passing the sampler, its current sampleState, intervalMillis and 1. invoke builds a
 * fresh copy through create with the scope as data and runs invokeSuspend on it.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class RefreshCoroutine extends SuspendBlock
        implements Function2 {
    public Object data;
    public final long intervalMillis;

    public RefreshCoroutine(long intervalMillis, Continuation2 completion) {
        super(2, completion);
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        RefreshCoroutine coroutine = new RefreshCoroutine(intervalMillis, completion);
        // invokeSuspend casts data to SampleScope, so a receiver of another type throws
        // ClassCastException there.
        coroutine.data = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object sampleScope, Object continuation) {
        return ((RefreshCoroutine) create(sampleScope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object unused) {
        ResultChecks.throwOnFailure(unused);
        ChartSampler sampler = ((SampleScope) data).sampler;
        ChartSampler.scheduleNext(sampler, sampler.sampleState, intervalMillis, 1);
        return UnitValue.INSTANCE;
    }
}
