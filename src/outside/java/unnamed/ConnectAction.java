/*
 * A ServiceTask that, under the owner's lock, registers a completion source as pending, counts a
 * new connection request and then submits a delegate task through ServiceConnectionManager.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ConnectAction extends ServiceTask {

    public final ServiceConnectionManager owner;

    public final TaskCompletionSource completionSource;

    public final ServiceTask delegate;

    /**
     * The super constructor receives completionSource, while the field of that name holds
     * assignedTask, which is the source that execute registers.
     */
    public ConnectAction(ServiceConnectionManager owner, final TaskCompletionSource completionSource, final TaskCompletionSource assignedTask, final ServiceTask delegate) {
        super(completionSource);
        this.owner = owner;
        this.completionSource = assignedTask;
        this.delegate = delegate;
    }

    @Override
    public final void execute() {
        // Registration, counting and submission all happen under owner.lock, so they cannot
        // interleave with other code holding that lock.
        synchronized (this.owner.lock) {
            ServiceConnectionManager delegateController = this.owner;
            TaskCompletionSource taskHolder = this.completionSource;
            delegateController.pendingTasks.add(taskHolder);

            taskHolder.getTask().addOnCompleteListener(new TypedDelegate(16, delegateController, taskHolder));

            // getAndIncrement returns the old count, so the message is logged only when an earlier
            // request was already counted; the count rises either way.
            if (this.owner.connectionCount.getAndIncrement() > 0) {

                this.owner.logger.log("Already connected to the service.");
            }

            ServiceConnectionManager.submit(this.owner, this.delegate);
        }
    }
}
