/*
 * Abstract unit of work: subclasses implement run; onDone is an optional no-op hook.
 */
package unnamed;

public abstract class Action {

    public abstract void run();


    public void onDone() {}

}
