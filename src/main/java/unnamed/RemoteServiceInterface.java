/*
 * Marker interface that adds no members to the Android binder IInterface contract.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {}
