package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Represents an Intent and a task associated with this intent.
 *
 */
public final class IntentTask {
  public final Intent intent;
  /**
   * Created per instance, so each intent gets its own task to complete.
   */
  public final TaskCompletionSource completionSource = new TaskCompletionSource();

  public IntentTask(Intent intent){
    this.intent = intent;
  }

}
