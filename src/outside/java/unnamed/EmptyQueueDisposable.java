/*
 * Queue and disposable that holds no state, with two constants that behave the same: it is always
 * empty, poll yields null, dispose and clear do nothing, and offer throws.
 */
package unnamed;

public enum EmptyQueueDisposable implements QueueDisposable {

  INSTANCE,

  NEVER;


  private EmptyQueueDisposable() {
  }

  @Override
  public void dispose() {
  }

  @Override
  public boolean offer(Object e) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public Object poll() {
    return null;
  }

  @Override
  public void clear() {

  }
}
