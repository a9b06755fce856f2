/*
 * Wraps another ix4 and forwards each call to it unchanged, with two exceptions. bindBlob and
 * bindText reject a null argument with NullPointerException before delegating. close resets and
 * then releases the wrapped object instead of forwarding close.
 */
package unnamed;

public final class ForwardingCursor implements ix4 {
    public final ix4 delegate;

    public ForwardingCursor(ix4 statement) {
        this.delegate = statement;
    }

    /**
     * In this method the value comes before the index, the reverse of the other bind methods.
     */
    @Override
    public final void bindBlob(byte[] bytes, int i) {
        bytes.getClass();
        this.delegate.bindBlob(bytes, i);
    }

    @Override
    public final void bindLong(int i, long value) {
        this.delegate.bindLong(i, value);
    }

    @Override
    public final void bindNull(int i) {
        this.delegate.bindNull(i);
    }

    @Override
    public final void bindText(int i, String str) {
        str.getClass();
        this.delegate.bindText(i, str);
    }

    @Override
    public final byte[] getBlob(int i) {
        return this.delegate.getBlob(i);
    }

    @Override
    public final int getColumnCount() {
        return this.delegate.getColumnCount();
    }

    @Override
    public final String getColumnName(int i) {
        return this.delegate.getColumnName(i);
    }

    @Override
    public final long getLong(int i) {
        return this.delegate.getLong(i);
    }

    @Override
    public final String getText(int i) {
        return this.delegate.getText(i);
    }

    @Override
    public final boolean step() {
        return this.delegate.step();
    }

    @Override
    public final boolean hasRow() {
        return this.delegate.hasRow();
    }

    @Override
    public final boolean isNull(int i) {
        return this.delegate.isNull(i);
    }

    @Override
    public final void release() {
        this.delegate.release();
    }

    @Override
    public final void reset() {
        this.delegate.reset();
    }

    @Override
    public final void close() {
        // The delegate's own close is never called here: it is reset first and only then released.
        ix4 statement = this.delegate;
        statement.reset();
        statement.release();
    }
}
