/*
 * Process-wide bounded queue of up to 20 events, shared through INSTANCE.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

public final class EventQueue {
    public static final EventQueue INSTANCE = new EventQueue();
    public static final boolean ENABLED;
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue(20);

    public final void enqueue(QueuedEvent event) {
        if (ENABLED) {
            int retries = 5;

            // When the queue is full, the oldest event is dropped to make room, up to five times.
            // If offer still fails, the new event is lost.
            while(!this.queue.offer(event) && retries > 0) {
                this.queue.poll();
                --retries;
            }
        }

    }

    public String toString() {
        return this.queue.toString();
    }

    static {
        ENABLED = true;
    }
}
