/*
 * Bounded queue over an AtomicReferenceArray whose length is rounded up to a power of two, so
 * masking an index gives its slot. A null slot means free. offer fills a slot and then advances
 * producerIndex; poll reads a slot, advances consumerIndex and clears the slot. Both write with
 * lazySet, an ordered but cheaper store than a full volatile write. Indexes advance without
 * compare-and-set, so only one thread may offer and one may poll at a time.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscQueue extends AtomicReferenceArray implements SvgPropsDelegate {
    public static final Integer MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    public final AtomicLong consumerIndex;
    public final int lookAheadStep;
    public final int mask;
    public long producerLookAhead;
    public final AtomicLong producerIndex;

    public SpscQueue(int i) {
        // A requested capacity of 1000 becomes 1024 and 8 stays 8; the mask is the length minus
        // one.
        super(1 << (32 - Integer.numberOfLeadingZeros(i - 1)));
        this.mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // The look-ahead step is a quarter of the requested capacity, capped by the system
        // property, whose default is 4096; a capacity of 1000 gives 250.
        this.lookAheadStep = Math.min(i / 4, MAX_LOOKAHEAD_STEP.intValue());
    }

    @Override
    public final void clear() {
        while (true) {
            // Keeps polling until a null result coincides with equal indexes, so items offered in
            // the meantime are drained as well.
            if (poll() == null && isEmpty()) {
                return;
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    @Override
    public final boolean offer(Object obj) {
        if (obj == null) {
            // Null is rejected because a null slot marks a free one.
            ErrorLogger.nullArgument("Null is not a valid element");
            return false;
        }
        AtomicLong producer = this.producerIndex;
        long index = producer.get();
        int mask = this.mask;
        int offset = ((int) index) & mask;
        // Look ahead a step so the slot check is not repeated on every offer.
        if (index >= this.producerLookAhead) {
            long lookAhead = this.lookAheadStep + index;
            // If the slot lookAheadStep ahead is free, every slot up to it is treated as free, and
            // later offers skip this check until index reaches producerLookAhead. Otherwise only
            // the current slot is checked, and a filled slot means the queue is full.
            if (get(((int) lookAhead) & mask) == null) {
                this.producerLookAhead = lookAhead;
            } else if (get(offset) != null) {
                return false;
            }
        }
        lazySet(offset, obj);
        producer.lazySet(index + 1);
        return true;
    }

    @Override
    public final Object poll() {
        AtomicLong consumer = this.consumerIndex;
        long index = consumer.get();
        int offset = ((int) index) & this.mask;
        Object obj = get(offset);
        if (obj == null) {
            return null;
        }
        // The consumer index moves before the slot is cleared. The producer only looks at the
        // slot, so it cannot reuse the slot until it is nulled.
        consumer.lazySet(1 + index);
        lazySet(offset, null);
        return obj;
    }
}
