/*
 * Unchecked exception base that carries an ErrorCode along with its message.
 */
package unnamed;

public abstract class TypedRuntimeException extends RuntimeException {
    public final ErrorCode errorCode;

    public TypedRuntimeException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
