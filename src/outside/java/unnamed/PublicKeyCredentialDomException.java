/*
 * Credential exception whose type string is a fixed public-key DOM exception prefix followed by
 * the DomError's type; that type string and the message go to AbstractTextHolder.
 */
package unnamed;

public final class PublicKeyCredentialDomException extends AbstractTextHolder {
    public static final int TYPE_CODE = 0;

    public PublicKeyCredentialDomException(final DomError errorType, final String errorMessage) {
        super(errorMessage, requireTypeMessage(errorType));
    }

    /**
     * String.concat throws NullPointerException when the DomError's type is null.
     */
    private static String requireTypeMessage(final DomError domErrorType) {
        final String typeMessage = "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(domErrorType.type);
        if (typeMessage.length() > 0) {
            return typeMessage;
        }
        PreconditionUtils.illegalArgument("type must not be empty");
        throw null;
    }
}
