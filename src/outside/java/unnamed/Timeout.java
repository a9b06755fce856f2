/*
 * Keeps pending timeouts in one static singly linked list, sorted by expiry and guarded by a
 * shared lock. head is an empty sentinel node; enter links a node in order and starts a daemon
 * watchdog thread when the list is first created, and exit unlinks it. enter and exit must
 * alternate: a second enter before exit throws IllegalStateException.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class Timeout extends TimeoutBase {

    /** Head of the queue of pending timeouts, ordered by remaining time. */
    public static Timeout head;
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition;
    /**
     * 60000 ms times 1000000 gives 60000000000 ns.
     */
    public static final long idleTimeoutNanos;
    public static final long idleTimeoutMillis = 60000L;
    public boolean inQueue;
    public Timeout next;
    public long timeoutAt;

    static {
        Condition newCondition = lock.newCondition();
        newCondition.getClass();
        condition = newCondition;
        idleTimeoutNanos = idleTimeoutMillis * 1000000L;
    }

    public final void enter() {
        long timeoutNanos = this.timeoutNanos;
        boolean hasDeadline = this.hasDeadline;
        // With neither a timeout nor a deadline the node is never queued, so a later exit returns
        // false.
        if (timeoutNanos == 0L && !hasDeadline) {
            return;
        }

        Timeout.lock.lock();
        try {
            if (this.inQueue) {
                throw new IllegalStateException("Unbalanced enter/exit".toString());
            }

            this.inQueue = true;

            if (Timeout.head == null) {
                Timeout.head = new Timeout();

                Thread threadOkio = new Watchdog("Okio Watchdog");
                threadOkio.setDaemon(true);
                threadOkio.start();
            }

            long now = System.nanoTime();
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline.
                this.timeoutAt = now + Math.min(timeoutNanos, deadlineNanoTime() - now);
            } else if (timeoutNanos != 0L) {
                this.timeoutAt = now + timeoutNanos;
            } else if (hasDeadline) {
                this.timeoutAt = deadlineNanoTime();
            } else {
                throw new AssertionError();
            }

            // Times are compared as differences from now, which keeps the order correct even if
            // nanoTime values overflow.
            long remaining = this.timeoutAt - now;

            Timeout prev = Timeout.head;
            prev.getClass();
            while (true) {
                Timeout next = prev.next;

                // Strict less-than puts a new node after existing nodes with the same remaining
                // time. Example: remaining 3s among nodes at 2s and 5s lands between them.
                if (next == null || remaining < next.timeoutAt - now) {
                    this.next = next;
                    prev.next = this;
                    // Only an insert at the front changes the earliest expiry, so only then is a
                    // waiter on condition woken.
                    if (prev == Timeout.head) {
                        Timeout.condition.signal();
                    }

                    return;
                }
                prev = next;

            }


        } finally {
            Timeout.lock.unlock();
        }
    }

    public final boolean exit() {
        Timeout.lock.lock();
        try {
            if (!this.inQueue) {
                return false;
            }

            this.inQueue = false;

            for (Timeout prev = Timeout.head; prev != null; prev = prev.next) {
                Timeout next = prev.next;
                if (next == this) {
                    prev.next = this.next;
                    this.next = null;
                    return false;
                }
            }

            // True only when the node was marked queued but is no longer linked from head.
            return true;
        } finally {
            Timeout.lock.unlock();
        }
    }

    public void timedOut() {
    }
}
