/*
 * Keeps an unmodifiable, insertion-ordered map of named encodings, each flagged as included or
 * not, built by layering one encoding over an earlier instance. Each layer copies the earlier map,
 * adds its own encoding, and precomputes the US-ASCII bytes of the included names joined by
 * commas. The shared instance stacks an empty base, a Base64 encoding marked included, then an
 * ASCII encoding marked not included.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MessageEncoding {
    public static final p67 joiner = new p67(String.valueOf(','));
    public static final MessageEncoding instance = new MessageEncoding(AsciiEncoding.INSTANCE, false, new MessageEncoding(new Base64Encoding(), true, new MessageEncoding()));
    public final byte[] encodedBytes;
    public final Map<String, EncodingEntry> encodings;

    public MessageEncoding(Encoding encoding, boolean included, MessageEncoding messageEncoding) {
        String name = encoding.name();
        // Names are comma-joined into encodedBytes, so a comma inside a name is rejected here.
        av0.m("Comma is currently not allowed in message encoding", !name.contains(","));
        // The capacity grows by one only for a new name, since a name already present replaces its
        // old entry.
        int size = messageEncoding.encodings.size();
        if (!messageEncoding.encodings.containsKey(encoding.name())) {
            size++;
        }
        LinkedHashMap map = new LinkedHashMap(size);
        // Copy the previous entries, letting the new encoding replace one of the same name.
        for (EncodingEntry encodingEntry : messageEncoding.encodings.values()) {
            String entryName = encodingEntry.encoding.name();
            if (!entryName.equals(name)) {
                map.put(entryName, new EncodingEntry(encodingEntry.encoding, encodingEntry.included));
            }
        }
        // Put after the copy, so a replaced name moves to the end of the order.
        map.put(name, new EncodingEntry(encoding, included));
        this.encodings = Collections.unmodifiableMap(map);
        // A HashSet collects the included names, so their joined order need not follow the map's
        // order.
        HashSet names = new HashSet(this.encodings.size());
        for (Map.Entry<String, EncodingEntry> entry : this.encodings.entrySet()) {
            if (entry.getValue().included) {
                names.add(entry.getKey());
            }
        }
        Iterator it = Collections.unmodifiableSet(names).iterator();
        StringBuilder sb = new StringBuilder();
        joiner.a(sb, it);
        this.encodedBytes = sb.toString().getBytes(Charset.forName("US-ASCII"));
    }

    public MessageEncoding() {
        this.encodings = new LinkedHashMap(0);
        this.encodedBytes = new byte[0];
    }
}
