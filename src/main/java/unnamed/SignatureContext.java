package unnamed;

/**
 * What a verifyKeySignature caller hands in to be checked: a public key and a signature (both
 * Base64), and the timestamp and nonce that are handed back with the result.
 */
public final class SignatureContext {
    /**
     * All four values are kept exactly as given. Nothing here decodes or checks them.
     */
    public final String publicKey;
    public final String signature;
    public final String timestamp;
    public final String nonce;

    public SignatureContext(String publicKey, String signature, String timestamp, String nonce) {
        this.publicKey = publicKey;
        this.signature = signature;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }
}
