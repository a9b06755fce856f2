/*
 * Writes HTTP/2 frames to a sink. writeHeaders HPACK-encodes a header list into an internal
 * buffer, then sends it as one HEADERS frame followed by as many CONTINUATION frames as the frame
 * size limit needs. writeFrameHeader checks the length and stream id and writes the 9-byte frame
 * header before each payload. close marks the writer closed, and writeHeaders then refuses to
 * encode.
 */
package unnamed;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Http2Writer implements Closeable {
    /**
     * The HPACK encoder writes into this same buffer, so after the header loop it holds the whole
     * encoded block, which is then drained into frames.
     */
    public final SinkBuffer buffer;
    public boolean closed;
    public final HeaderTableWriter hpackWriter;
    public int maxFrameSize;
    public final FrameSink sink;

    public Http2Writer(FrameSink frameSink) {
        this.sink = frameSink;
        SinkBuffer sinkBuffer = new SinkBuffer();
        this.buffer = sinkBuffer;
        this.hpackWriter = new HeaderTableWriter(sinkBuffer);
        // Starts at 16384 bytes, the HTTP/2 initial maximum frame payload.
        this.maxFrameSize = 16384;
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        this.sink.close();
    }

    public final void writeFrameHeader(int streamId, int length, byte type, byte flags) {
        Logger logger = Http2Logging.logger;
        // The frame description is built only when FINE logging is on.
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(FrameFormatter.describe(false, streamId, length, type, flags));
        }
        int maxSize = this.maxFrameSize;
        // An oversized length is reported through ErrorUtils.fail and no header bytes are written.
        if (length > maxSize) {
            Locale locale = Locale.US;
            ErrorUtils.fail(LimitMessages.format(maxSize, length, "FRAME_SIZE_ERROR length > ", ": "));
            return;
        }
        // Integer.MIN_VALUE masks bit 31, the reserved stream id bit, which must be clear.
        if ((Integer.MIN_VALUE & streamId) != 0) {
            Locale locale2 = Locale.US;
            ErrorUtils.fail(MessageText.withNumber(streamId, "reserved bit set: "));
            return;
        }
        FrameSink frameSink = this.sink;
        // Length is written as 24 bits big-endian: 16384 gives bytes 0, 64, 0.
        frameSink.writeByte((length >>> 16) & 255);
        frameSink.writeByte((length >>> 8) & 255);
        frameSink.writeByte(length & 255);
        frameSink.writeByte(type & 255);
        frameSink.writeByte(flags & 255);
        // Masking with Integer.MAX_VALUE writes the id with the reserved bit cleared.
        frameSink.writeInt(streamId & Integer.MAX_VALUE);
    }

    public final void writeHeaders(int streamId, List headerBlock, boolean outFinished) {
        long flags;
        int headerIndex;
        int headerNameIndex;
        if (this.closed) {
            StateErrors.fail("closed");
            return;
        }
        int size = headerBlock.size();
        for (int index = 0; index < size; index++) {
            HeaderField header = (HeaderField) headerBlock.get(index);
            // Lookups use the lowercased name, and the lowercased name is what gets encoded.
            ByteSeq name = header.name.toAsciiLowercase();
            ByteSeq value = header.value;
            // Look the header up in the static table first.
            Integer staticIndex = (Integer) HpackTables.nameIndex.get(name);
            if (staticIndex != null) {
                int position = staticIndex;
                // Table positions are zero-based while HPACK indices start at 1.
                headerIndex = position + 1;
                // For indices 2 to 7 the value is also compared against this entry and the next
                // one, which share the name. Example: position 1 gives index 2; a value equal to
                // entry 1 keeps index 2, equal to entry 2 gives index 3, otherwise only name index
                // 2 is kept.
                if (headerIndex >= 2 && headerIndex <= 7) {
                    HeaderField[] staticTable = HpackTables.staticTable;
                    if (staticTable[position].value.equals(value)) {
                        headerNameIndex = headerIndex;
                    } else if (staticTable[headerIndex].value.equals(value)) {
                        headerNameIndex = headerIndex;
                        headerIndex = position + 2;
                    } else {
                        headerNameIndex = headerIndex;
                        headerIndex = -1;
                    }
                } else {
                    headerNameIndex = headerIndex;
                    headerIndex = -1;
                }
            } else {
                headerIndex = -1;
                headerNameIndex = -1;
            }
            HeaderTableWriter tableWriter = this.hpackWriter;
            if (headerIndex == -1) {
                // Then search the dynamic table.
                int tableIndex = tableWriter.nextIndex + 1;
                while (true) {
                    HeaderField[] dynamicTable = (HeaderField[]) tableWriter.dynamicTable;
                    if (tableIndex >= dynamicTable.length) {
                        break;
                    }
                    if (dynamicTable[tableIndex].name.equals(name)) {
                        if (((HeaderField[]) tableWriter.dynamicTable)[tableIndex].value.equals(value)) {
                            headerIndex = (tableIndex - tableWriter.nextIndex) + HpackTables.staticTable.length;
                            break;
                        } else if (headerNameIndex == -1) {
                            headerNameIndex = (tableIndex - tableWriter.nextIndex) + HpackTables.staticTable.length;
                        }
                    }
                    tableIndex++;
                }
            }
            if (headerIndex != -1) {
                // Full match: one index with a 7-bit prefix and the high bit set, and nothing is
                // added to the dynamic table.
                tableWriter.writeInt(headerIndex, 127, 128);
            } else if (headerNameIndex == -1) {
                ((SinkBuffer) tableWriter.out).writeByte(64);
                tableWriter.writeString(name);
                tableWriter.writeString(value);
                tableWriter.insert(header);
            } else {
                ByteSeq prefix = HpackTables.pseudoPrefix;
                // Names matching the pseudo-header prefix, except indexablePseudoName, are written
                // as a literal without indexing (4-bit prefix) and never added to the table; other
                // known names use a 6-bit prefix with bit 64 and are added.
                if (name.startsWith(prefix, prefix.size()) && !HeaderField.indexablePseudoName.equals(name)) {
                    tableWriter.writeInt(headerNameIndex, 15, 0);
                    tableWriter.writeString(value);
                } else {
                    tableWriter.writeInt(headerNameIndex, 63, 64);
                    tableWriter.writeString(value);
                    tableWriter.insert(header);
                }
            }
        }
        SinkBuffer sinkBuffer = this.buffer;
        long byteCount = sinkBuffer.size;
        // The first frame carries at most maxFrameSize bytes; flag 4 marks the end of headers only
        // when the whole block fits, and outFinished adds flag 1 for end of stream.
        int length = (int) Math.min(this.maxFrameSize, byteCount);
        long written = length;
        if (byteCount == written) {
            flags = 4;
        } else {
            flags = 0;
        }
        writeFrameHeader(streamId, length, (byte) 1, outFinished ? (byte) (flags | 1) : (byte) flags);
        this.sink.write(sinkBuffer, written);
        if (byteCount <= written) {
            return;
        }
        // Remaining header bytes go out as continuation frames.
        long remaining = byteCount - written;
        // Type 9 frames carry the rest, and only the last has flag 4. Example: a 40000-byte block
        // at 16384 goes out as 16384 (HEADERS), 16384, then 7232 with flag 4.
        while (remaining > 0) {
            int chunk = (int) Math.min(this.maxFrameSize, remaining);
            long chunkLength = chunk;
            remaining -= chunkLength;
            writeFrameHeader(streamId, chunk, (byte) 9, remaining == 0 ? (byte) 4 : (byte) 0);
            this.sink.write(sinkBuffer, chunkLength);
        }
    }
}
