/*
 * ByteOrderedInput that can move to an absolute byte position. It does this by marking the
 * underlying stream at its start with an unlimited read limit.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedInput extends ByteOrderedInput {
    public SeekableByteOrderedInput(InputStream inputStream) {
        super(inputStream);
        // A stream without mark and reset support is refused, since seekTo needs reset to move
        // backwards.
        if (!inputStream.markSupported()) {
            ErrorLogger.invalidArgument("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            throw null;
        }
        stream.mark(Integer.MAX_VALUE);
    }

    public SeekableByteOrderedInput(byte[] bytes) {
        super(bytes);
        stream.mark(Integer.MAX_VALUE);
    }

    // Seeking backwards rewinds to the mark set at construction and skips forward from there.
    public final void seekTo(long target) throws IOException {
        int current = this.position;
        if (current > target) {
            this.position = 0;
            stream.reset();
        } else {
            // A forward seek skips only the distance from the current position, so moving from 10
            // to 25 skips 15, and seeking to the current position skips nothing.
            target -= current;
        }
        skipFully((int) target);
    }
}
