/*
 * Holds a single PlayCoreLogger, created at class load and shared through LOG.
 */
package unnamed;

public abstract class VerificationUtils {
    public static final PlayCoreLogger LOG = new PlayCoreLogger("PhoneskyVerificationUtils", 3);
}
