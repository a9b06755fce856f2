/*
 * Runtime exception that carries an ErrorCode alongside its message.
 */
package unnamed;

public final class TaggedFailure extends TypedRuntimeException {
    public TaggedFailure(ErrorCode code, String str) {
        super(code, str);
    }
}
