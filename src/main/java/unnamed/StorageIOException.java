/*
 * Checked IOException subtype that carries only a detail message and no cause.
 */
package unnamed;

import java.io.IOException;

public final class StorageIOException extends IOException {
   public StorageIOException(String message) {
      super(message);
   }
}
