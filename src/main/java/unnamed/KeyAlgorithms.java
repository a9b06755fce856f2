package unnamed;

import java.security.Key;

/**
 * The signature algorithm that goes with a key of the biometrics module.
 */
public final class KeyAlgorithms {
    private KeyAlgorithms() {
    }

    public static String signatureAlgorithm(Key key) {
        // Any algorithm other than "RSA", EC included, gets ECDSA.
        return "RSA".equals(key.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA";
    }
}
