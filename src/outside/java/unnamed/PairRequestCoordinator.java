/*
 * Runs two requests in sequence under one shared lock, starting the second only after the first
 * succeeds, and presents the pair to an optional parent coordinator as a single request. Each
 * request's state is a small int: begin sets 1, pause changes 1 to 2, clear sets 3, a failure sets
 * 4 and a success sets 5. Status and image permission pass to the parent first, then depend on
 * which request is asking and on those states. first and second are assigned from outside after
 * construction and must be set before any method here runs.
 */
package unnamed;

public final class PairRequestCoordinator implements RequestCoordinator, Request {

    public final Object lock;

    public final RequestCoordinator parent;

    public volatile Request first;

    public volatile Request second;

    /**
     * Both start at 3, the value clear sets, so a new coordinator reports isCleared as true.
     */
    public int firstState = 3;
    public int secondState = 3;

    public PairRequestCoordinator(Object lock, RequestCoordinator coordinator) {
        this.lock = lock;
        parent = coordinator;
    }

    @Override
    public final boolean isAnyResourceSet() {
        synchronized (lock) {
            return first.isAnyResourceSet() || second.isAnyResourceSet();
        }
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (lock) {
            // Success of the second completes the pair and is reported to the parent. Success of
            // any other request is taken as the first finishing.
            if (request.equals(second)) {
                secondState = 5;
                RequestCoordinator parent = this.parent;

                if (parent != null) {
                    parent.onRequestSuccess(this);
                }
                return;
            }

            firstState = 5;
            // Skips begin when the second is already running (state 1).
            if (secondState != 1) {
                secondState = 1;
                second.begin();
            }
        }
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (lock) {
            if (request.equals(first)) {
                firstState = 4;
            } else if (request.equals(second)) {
                secondState = 4;
            }

            // The parent is told of every failure, even from a request that matches neither
            // member.
            RequestCoordinator parent = this.parent;
            if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            firstState = 3;
            first.clear();
            // The first is always cleared. The second is cleared only if it has left state 3.
            if (secondState != 3) {
                secondState = 3;
                second.clear();
            }
        }
    }

    @Override
    public final boolean canSetImage(Request request) {
        synchronized (lock) {
            RequestCoordinator parent = this.parent;
            // Only the first request may set the image, and only if the parent allows it for this
            // pair.
            return (parent == null || parent.canSetImage(this)) && request.equals(first);
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        synchronized (lock) {
            boolean b = false;
            RequestCoordinator parent = this.parent;

            if (parent == null || parent.canNotifyStatusChanged(this)) {

                boolean b1;
                // Until the first succeeds, only the first may report status. After that only the
                // second may, and only once it has failed or succeeded (state 4 or 5).
                if (firstState != 5) {
                    b1 = request.equals(first);
                } else {
                    if (request.equals(second)) {
                        int state2 = this.secondState;
                        b1 = false;
                        if (state2 == 4 || state2 == 5) {
                            b1 = true;
                        }
                    } else {
                        b1 = false;
                    }
                }
                if (b1) {
                    b = true;
                }
            }

            return b;
        }
    }

    @Override
    public final boolean canNotifyCleared(Request request) {
        synchronized (lock) {
            RequestCoordinator parent = this.parent;
            return parent == null || parent.canNotifyCleared(this);
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        synchronized (lock) {
            RequestCoordinator parent = this.parent;
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public final void pause() {
        synchronized (lock) {
            if (firstState == 1) {
                firstState = 2;
                first.pause();
            }

            if (secondState == 1) {
                secondState = 2;
                second.pause();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (lock) {
            boolean b = true;
            int state1 = this.firstState;

            if (state1 != 1 && this.secondState != 1) {
                b = false;
            }

            return b;
        }
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        // Runs without the lock. Two pairs match when their first members match and their second
        // members match.
        if (request instanceof PairRequestCoordinator) {
            PairRequestCoordinator other = (PairRequestCoordinator) request;
            if (first.isEquivalentTo(other.first) && second.isEquivalentTo(other.second)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean isCleared() {
        synchronized (lock) {
            return firstState == 3 && secondState == 3;
        }
    }

    @Override
    public final void begin() {
        synchronized (lock) {
            // Starts only the first request; onRequestSuccess starts the second.
            if (firstState != 1) {
                firstState = 1;
                first.begin();
            }
        }
    }

    @Override
    public final boolean hasFailed() {
        synchronized (lock) {
            // A failure of either member counts as a failure of the pair.
            return firstState == 4 || secondState == 4;
        }
    }
}
