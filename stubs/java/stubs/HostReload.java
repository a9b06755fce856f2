package stubs;

import com.facebook.react.interfaces.TaskInterface;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.internal.bolts.Task;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's host reloading its JavaScript, which can't run here (a Robolectric
 * shadow, named in robolectric.properties): the host keeps the reason of the reload it was asked
 * for, and the reload is done at once.
 */
@Implements(ReactHostImpl.class)
public class HostReload {
    /** The reason of the last reload asked for, or null. */
    public String reason;

    @Implementation
    protected TaskInterface<Void> reload(String reason) {
        this.reason = reason;
        return Task.Companion.forResult(null);
    }
}
