/*
 * Produces an object of a requested class from key material, or throws GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object getPrimitive(KeyMaterial keyMaterial, Class clazz) throws GeneralSecurityException;
}
