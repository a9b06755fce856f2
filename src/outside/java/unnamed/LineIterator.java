/*
 * Iterates the lines of a LineSource's BufferedReader, reading one line ahead. hasNext fills
 * nextLine only when it is empty, and next hands that line out and clears it. Once readLine
 * returns null, exhausted stops any further reads. remove is not supported.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

public final class LineIterator implements Iterator, ReadOnlyMarker {
    public String nextLine;
    public boolean exhausted;
    public final LineSource reader;

    @Override
    public final boolean hasNext() {
        try {
            // Reading only when nothing is buffered means repeated hasNext calls consume no extra
            // lines.
            if (nextLine == null && !exhausted) {
                nextLine = ((BufferedReader) reader.bufferedReader).readLine();
                if (nextLine == null) {
                    exhausted = true;
                }
            }
            return nextLine != null;
        } catch (Throwable th) {
            // An IOException from readLine escapes unchecked through sneakyThrow, so the Iterator
            // signature is kept.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            String line = nextLine;
            // Clearing the buffer makes the next hasNext read a fresh line.
            nextLine = null;
            line.getClass();
            return line;
        }
        Unreachable.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public LineIterator(LineSource source) {
        this.reader = source;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
