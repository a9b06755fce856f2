/*
 * Raw, non-generic AtomicReference subclass that declares no members of its own.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicReferenceHolder extends AtomicReference {
}
