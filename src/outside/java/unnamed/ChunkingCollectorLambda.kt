/*
 * Runs as a hand-built coroutine state machine: invoke creates a fresh instance bound to the
 * receiver value, and invokeSuspend advances by label, copying its locals into fields before each
 * suspension so the next resume can restore them. Variant 0 walks a node list and calls the
 * receiver's await once per waiting node's handle. Variant 1 drains an iterator into lists of up
 * to 20 items and passes each list to await, suspending after each. Labels 3 and 4 take a
 * ring-buffer path that hands out copies of full rings and then the remainder.
 */
package unnamed

import java.util.Arrays
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Variant 0 yields the handles of the waiting nodes of a linked source;
// variant 1 yields the items of an iterator in chunks of 20.
class ChunkingCollectorLambda(
    @JvmField val source: Any,
    completion: Continuation2?,
    @JvmField val variant: Int,
) : SuspendLambdaBase2(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * These fields carry state across suspensions, and their meaning depends on the variant. In
     * variant 0 collector is the receiver, pending the head node and target the current node. In
     * variant 1 target is the receiver, collector the current list or ring, and pending the
     * iterator.
     */
    @JvmField var collector: Any? = null
    @JvmField var pending: Any? = null
    @JvmField var target: Any? = null
    /**
     * chunkSize and skipCount save the chunk and skip locals across a suspension; label picks the
     * resume point, with 0 meaning the first run.
     */
    @JvmField var chunkSize = 0
    @JvmField var skipCount = 0
    @JvmField var label = 0

    /**
     * Each variant stores the passed value as the receiver whose await is called: variant 0 in
     * collector, variant 1 in target. The source carries over unchanged.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 =
        when (variant) {
            0 -> ChunkingCollectorLambda(source as LinkedSource, completion, 0).also {
                it.collector = value
            }
            else -> ChunkingCollectorLambda(source as Iterator<Any?>, completion, 1).also {
                it.target = value
            }
        }

    /**
     * Each call builds a new instance through create, so the state fields start fresh at label 0,
     * and runs it at once with Unit as the first result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (variant) {
            0 -> (create(p1 as CoroutineScopeValue, p2 as Continuation2) as ChunkingCollectorLambda).invokeSuspend(Unit)
            else -> (create(p1 as CoroutineScopeValue, p2 as Continuation2) as ChunkingCollectorLambda).invokeSuspend(Unit)
        }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val collector = collector as CoroutineScopeValue?
                var head: LinkedNode
                var skip: Int
                var chunk: Int
                var waiting: LinkedNode
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // A Waiting item is awaited once, and the run ends at label 1. A Head
                        // starts a walk of its linked nodes. Anything else, or a Head with no
                        // link, returns Unit at once.
                        val item = (source as LinkedSource).poll()
                        if (item is Waiting) {
                            val handle = item.handle
                            this.collector = null
                            label = 1
                            collector!!.await(this, handle)
                            return COROUTINE_SUSPENDED
                        }
                        if (item !is Head) {
                            return Unit
                        }
                        head = item.link() ?: return Unit
                        // The walk starts at head.first() and ends when next() leads back to head,
                        // so head acts as the list's sentinel.
                        waiting = head.first() as LinkedNode
                        chunk = 0
                        skip = 0
                    }

                    1 -> {
                        result.throwOnFailure()
                        return Unit
                    }

                    2 -> {
                        // This resumes after a node's handle was awaited: the saved locals are
                        // restored and the walk continues from the successor of the node just
                        // handled.
                        skip = skipCount
                        chunk = chunkSize
                        val source = target as Waiting
                        head = pending as Tail
                        result.throwOnFailure()
                        waiting = source.next()
                    }

                    else -> {
                        ErrorLog.error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                while (true) {
                    if (waiting == head) {
                        return Unit
                    }
                    if (waiting is Waiting) {
                        val handle = waiting.handle
                        // All locals are saved before await so that label 2 can pick up the walk
                        // at this node's successor.
                        this.collector = collector
                        pending = head
                        target = waiting
                        chunkSize = chunk
                        skipCount = skip
                        label = 2
                        collector!!.await(this, handle)
                        break
                    }
                    // Nodes that are not Waiting are passed over without suspending.
                    waiting = waiting.next()
                }
                return COROUTINE_SUSPENDED
            }

            else -> {
                var source = source as Iterator<Any?>
                val target = target as CoroutineScopeValue?
                var count = 0
                var chunk: Int
                val buffer: ArrayList<Any?>
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The first run starts an empty list with room for 20, and chunk is set to
                        // 20.
                        buffer = ArrayList(20)
                        chunk = 20
                    }

                    1 -> {
                        // This resumes after a full list of 20 was handed out: a new list is
                        // started, leaving the one already passed to await untouched.
                        count = skipCount
                        chunk = chunkSize
                        source = pending as Iterator<Any?>
                        result.throwOnFailure()
                        buffer = ArrayList(20)
                    }

                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }

                    3 -> {
                        val skip2 = skipCount
                        val chunk2 = chunkSize
                        val iterator = pending as Iterator<Any?>
                        // Label 3 refills the saved ring buffer from the saved iterator until the
                        // iterator is empty or the ring must be handed out.
                        var ring = collector as RingBuffer
                        result.throwOnFailure()
                        ring.seal()
                        while (true) {
                            val bufferCapacity = ring.capacity
                            val buffer2 = ring.items
                            if (iterator.hasNext()) {
                                val value3 = iterator.next()
                                if (ring.occupied() == bufferCapacity) {
                                    ErrorLog.error("ring buffer is full")
                                    return null
                                }
                                // Each value goes to the slot after the current last item,
                                // wrapping around: head 3, size 2 and capacity 7 give slot 5.
                                val index = (ring.head + ring.size) % bufferCapacity
                                buffer2[index] = value3
                                ring.size++
                                if (ring.occupied() == bufferCapacity) {
                                    // When the ring is full and holds at least 20 items, a copy is
                                    // passed to await, and the run resumes at label 3 with the
                                    // same ring and iterator.
                                    if (ring.size >= 20) {
                                        val copy = ArrayList(ring)
                                        this.target = target
                                        collector = ring
                                        pending = iterator
                                        chunkSize = chunk2
                                        skipCount = skip2
                                        label = 3
                                        target!!.await(this, copy)
                                        return COROUTINE_SUSPENDED
                                    }
                                    // Otherwise capacity grows by half plus one, capped at 20: 4
                                    // becomes 7, and 14 would become 22 but is cut to 20.
                                    // Arrays.copyOf is used only when head is 0, where the slot
                                    // order already matches the item order.
                                    var nextCapacity = bufferCapacity + (bufferCapacity shr 1) + 1
                                    if (nextCapacity > 20) {
                                        nextCapacity = 20
                                    }
                                    val resized = if (ring.head == 0) {
                                        Arrays.copyOf(buffer2, nextCapacity)
                                    } else {
                                        ring.toArray(arrayOfNulls<Any>(nextCapacity))
                                    }
                                    ring = RingBuffer(ring.size, resized)
                                    continue
                                }
                                continue
                            }
                            break
                        }
                        // After the iterator runs dry, a ring of more than 20 items is handed out
                        // as a copy and label 4 repeats this check. A non-empty remainder is
                        // handed out as the ring itself, with label 5 as the final step. An empty
                        // ring ends the run.
                        if (ring.size > 20) {
                            val copy = ArrayList(ring)
                            this.target = target
                            collector = ring
                            pending = null
                            chunkSize = chunk2
                            skipCount = skip2
                            label = 4
                            target!!.await(this, copy)
                            return COROUTINE_SUSPENDED
                        }
                        if (ring.isEmpty()) {
                            return Unit
                        }
                        this.target = null
                        collector = null
                        pending = null
                        chunkSize = chunk2
                        skipCount = skip2
                        label = 5
                        target!!.await(this, ring)
                        return COROUTINE_SUSPENDED
                    }

                    4 -> {
                        val skip3 = skipCount
                        val chunk3 = chunkSize
                        val ring2 = collector as RingBuffer
                        result.throwOnFailure()
                        ring2.seal()
                        // This repeats the tail check from label 3 after each handed-out copy,
                        // until at most 20 items remain.
                        if (ring2.size > 20) {
                            val copy = ArrayList(ring2)
                            this.target = target
                            collector = ring2
                            pending = null
                            chunkSize = chunk3
                            skipCount = skip3
                            label = 4
                            target!!.await(this, copy)
                            return COROUTINE_SUSPENDED
                        }
                        if (ring2.isEmpty()) {
                            return Unit
                        }
                        this.target = null
                        collector = null
                        pending = null
                        chunkSize = chunk3
                        skipCount = skip3
                        label = 5
                        target!!.await(this, ring2)
                        return COROUTINE_SUSPENDED
                    }

                    5 -> {
                        result.throwOnFailure()
                        return Unit
                    }

                    else -> {
                        ErrorLog.error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // skip keeps the value that count had on entry, so the saved skipCount stays the
                // same even while count is used up below.
                val skip = count
                while (true) {
                    if (!source.hasNext()) {
                        // At the end of the iterator a partial list is the last chunk: 45 items
                        // give chunks of 20 and 20 at label 1 and then 5 here at label 2. An empty
                        // list ends the run with Unit.
                        if (buffer.isNotEmpty()) {
                            this.target = null
                            collector = null
                            pending = null
                            chunkSize = chunk
                            skipCount = skip
                            label = 2
                            target!!.await(this, buffer)
                            break
                        }
                        return Unit
                    }
                    val value = source.next()
                    // The first count values are dropped before any are buffered.
                    if (count > 0) {
                        count--
                        continue
                    }
                    buffer.add(value)
                    // A list that reaches 20 items is passed to await, and resuming at label 1
                    // continues the same iterator.
                    if (buffer.size == 20) {
                        this.target = target
                        collector = buffer
                        pending = source
                        chunkSize = chunk
                        skipCount = skip
                        label = 1
                        target!!.await(this, buffer)
                        break
                    }
                }
                // Only a break out of the loop reaches this point, and each break comes right
                // after await was called.
                return COROUTINE_SUSPENDED
            }
        }
    }
}
