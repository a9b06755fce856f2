/*
 * Base for flows that feed a producer channel. It holds a context, a buffer capacity and an
 * overflow policy, which fuse merges with newly requested values. fuse returns the same instance
 * when merging changes nothing, and otherwise asks the subclass for a copy through withParams.
 * collect starts a ChannelFlowProducer inside a coroutine scope; subclasses supply send and
 * withParams.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChannelFlowOperator implements FusableFlow {
    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public ChannelFlowOperator(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public ChannelFlow getChannel() {
        return null;
    }

    public abstract Object send(SendChannel sendChannel, Continuation2 continuation2);

    @Override
    public final ChannelFlow fuse(CoroutineContext extraContext, int capacity, BufferOverflow onBufferOverflow) {
        CoroutineContext combined = extraContext.plus(this.context);
        // capacity -3: none requested, -2: default buffer
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            if (this.capacity != -3) {
                if (capacity != -3) {
                    if (this.capacity != -2) {
                        if (capacity != -2) {
                            // Two concrete capacities add up; for example, 64 and 16 give 80. If
                            // the sum overflows int and turns negative, it is clamped to
                            // Integer.MAX_VALUE.
                            capacity += this.capacity;
                            if (capacity < 0) {
                                capacity = Integer.MAX_VALUE;
                            }
                        } else {
                            // A requested default buffer yields to this operator's concrete
                            // capacity, while a default buffer here lets the requested capacity
                            // stand.
                            capacity = this.capacity;
                        }
                    }
                } else {
                    // When no capacity was requested, this operator's own capacity is kept.
                    capacity = this.capacity;
                }
            }
            // With SUSPEND requested, this operator's own overflow policy is kept.
            onBufferOverflow = this.onBufferOverflow;
        }
        // Returning this when nothing changed avoids allocating an identical operator.
        if (ObjectEquality.areEqual(combined, this.context) && capacity == this.capacity
                && onBufferOverflow == this.onBufferOverflow) {
            return this;
        }
        return withParams(combined, capacity, onBufferOverflow);
    }

    public abstract ChannelFlowOperator withParams(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    @Override
    public Object collect(FlowCollector flowCollector, Continuation2 continuation2) {
        Object result = FlowCollector2.coroutineScope(
                new ChannelFlowProducer(flowCollector, this, null, 0), continuation2);

        // The suspension marker is passed through so the caller suspends; any other result is
        // replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        ArrayList dest = new ArrayList(4);
        // Only values that differ from the defaults (empty context, capacity -3, SUSPEND) are
        // listed; for example, a changed capacity of 8 alone contributes just capacity=8.
        if (!(this.context == EmptyCoroutineContext.INSTANCE)) {
            StringBuilder contextEntry = new StringBuilder();
            contextEntry.append("context=");
            contextEntry.append(this.context);
            dest.add(contextEntry.toString());
        }
        if (!(this.capacity == -3)) {
            StringBuilder capacityEntry = new StringBuilder();
            capacityEntry.append("capacity=");
            capacityEntry.append(this.capacity);
            dest.add(capacityEntry.toString());
        }
        if (!(this.onBufferOverflow == BufferOverflow.SUSPEND)) {
            StringBuilder overflowEntry = new StringBuilder();
            overflowEntry.append("onBufferOverflow=");
            overflowEntry.append(this.onBufferOverflow);
            dest.add(overflowEntry.toString());
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append('[');
        return MessageFormatter.appendWithSuffix(
                sb,
                CollectionUtils.joinToString(dest, ", ", null, null, null, 62),
                ']'
        );
    }
}
