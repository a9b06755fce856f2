/*
 * Executor whose numeric mode decides where a task runs: inline on the caller, on the main looper,
 * on a new thread, or through React Native's UI-thread helpers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.UiThreadUtil;

import java.util.concurrent.Executor;

public final class ModeExecutor implements Executor {
   /**
    * All four constants use modes that run the task inline on the calling thread; mode 10 reaches
    * the default branch.
    */
   public static final ModeExecutor DIRECT = new ModeExecutor(0);
   public static final ModeExecutor IMMEDIATE = new ModeExecutor(8);
   public static final ModeExecutor SAME_THREAD = new ModeExecutor(9);
   public static final ModeExecutor CALLER_THREAD = new ModeExecutor(10);
   public final int mode;

   public ModeExecutor(int mode) {
      this.mode = mode;
   }

   @Override
   public final void execute(Runnable runnable) {
      switch(this.mode) {
      case 0:
         runnable.run();
         return;
      case 1:
         // A new main-looper Handler is created for each task, and the task runs later on the main
         // thread.
         Handler handler = new Handler(Looper.getMainLooper());
         handler.post(runnable);
         return;
      case 2:
         Thread thread = new Thread(runnable);
         thread.start();
         return;
      case 3:
         AndroidHandlers.getHandler().post(runnable);
         return;
      case 4:
         runnable.run();
         return;
      case 5:
         runnable.run();
         return;
      case 6:
         UiThreadUtil.runOnUiThread(runnable);
         return;
      case 7:
         // Unlike mode 6, mode 7 calls run directly when already on the UI thread and goes through
         // runOnUiThread only otherwise.
         if (UiThreadUtil.isOnUiThread()) {
            runnable.run();
         } else {
            UiThreadUtil.runOnUiThread(runnable);
         }
         return;
      case 8:
         runnable.run();
         return;
      case 9:
         runnable.run();
         return;
      default:
         runnable.run();
         return;
      }
   }
}
