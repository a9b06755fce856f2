package unnamed;

/**
 * Receives the outcome of an asynchronous operation.
 */
public interface SingleCallback
{
    /**
     * Called when the operation is cancelled rather than completed.
     */
    void onCancel();
    void onSubscribe( DisposableHandle disposable);
    void onError(Throwable pError);
    void onSuccess(Object t);
}
