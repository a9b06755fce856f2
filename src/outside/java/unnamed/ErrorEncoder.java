/*
 * Writes the name, code and address of a CrashSignal into an EncoderOutput under three fixed field
 * keys.
 */
package unnamed;

import java.io.IOException;

public final class ErrorEncoder implements ValueEncoder {

    public static final FieldKey nameKey = FieldKey.of("name");
    public static final FieldKey codeKey = FieldKey.of("code");
    public static final FieldKey addressKey = FieldKey.of("address");

    public static final ErrorEncoder INSTANCE = new ErrorEncoder();

    @Override
    public void encode(Object value, Object arg) throws IOException {
        // Both arguments are cast unchecked, so other types throw ClassCastException; the signal
        // must also be a CrashSignalData.
        CrashSignal error = (CrashSignal) value;
        EncoderOutput output = (EncoderOutput) arg;

        output.add(nameKey, ((CrashSignalData) error).name);
        output.add(codeKey, ((CrashSignalData) error).code);
        // address goes through addValue, while name and code use add.
        output.addValue(addressKey, ((CrashSignalData) error).address);
    }
}
