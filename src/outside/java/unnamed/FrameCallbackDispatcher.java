package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;

/**
 * Choreographer callback and Runnable in one object, so a frame and a posted run() can each flush
 * the owner's queue and cancel the other.
 */
public final class FrameCallbackDispatcher implements Choreographer.FrameCallback, Runnable {
  public final FrameScheduler owner;

  public FrameCallbackDispatcher(FrameScheduler scheduler) {
    this.owner = scheduler;
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    // Drop any posted run() of this object before flushing.
    owner.handler.removeCallbacks(this);
    FrameScheduler.drainHandler(owner);

    ArrayList<Choreographer.FrameCallback> firedBatch;
    synchronized (owner.lock) {
      // Another path may already have cleared the flag and fired the batch; returning here keeps a
      // batch from firing twice.
      if (!owner.scheduled) return;
      owner.scheduled = false;
      // Swap the buffers so callbacks queued while firing go into the other list.
      ArrayList<Choreographer.FrameCallback> temp = owner.callbacks;
      owner.callbacks = owner.pending;
      owner.pending = temp;
      firedBatch = temp;
    }

    // Runs outside the lock, so callbacks may queue new work into the swapped-in list without
    // deadlocking.
    int n = firedBatch.size();
    for (int i = 0; i < n; i++) {
      firedBatch.get(i).doFrame(frameTimeNanos);
    }
    // Clearing leaves this list empty for reuse as the next pending buffer.
    firedBatch.clear();
  }

  @Override
  public void run() {
    // Flush the handler queue, then drop the Choreographer registration if nothing is pending.
    FrameScheduler.drainHandler(owner);

    synchronized (owner.lock) {
      // Unregisters only when no callbacks are waiting; otherwise the frame registration stays so
      // they fire.
      if (owner.callbacks.isEmpty()) {
        owner.choreographer.removeFrameCallback(this);
        owner.scheduled = false;
      }
    }
  }
}
