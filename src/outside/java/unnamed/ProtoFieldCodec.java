/*
 * Reads and writes single protobuf extension fields for a message's ExtensionFieldSet, dispatching
 * on the ordinal of the field type. readField takes one occurrence from the reader in one of three
 * ways. Packed repeated fields are read as a whole list and stored in one call; other repeated
 * values are appended one at a time; singular values are stored or merged with what the set
 * already holds. It normally returns the unknown-fields object it was given, replaced only on the
 * packed ordinal 13 path, and returns null for a type it cannot read. writeField emits one entry
 * of the set, picking a list writer or a single-value write by the same ordinals.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProtoFieldCodec {
    /**
     * extension supplies the descriptor (number, type, repeated, packed) and a default instance
     * whose class is used to build new message values. registry is passed through to nested
     * message reads.
     */
    public static Object readField(Object message, com.google.protobuf.e reader, ExtensionInfo extension,
            ExtensionLookup registry, ExtensionFieldSet extensions, Object unknownFields,
            com.google.protobuf.c0 unknownFieldSchema) {
        ExtensionFieldDescriptor descriptor = extension.descriptor;
        ProtoMessage defaultInstance = extension.defaultInstance;
        int number = descriptor.number;
        ProtoFieldType fieldType = descriptor.type;
        boolean repeated = descriptor.repeated;
        Object value = null;
        // The packed flag only counts together with repeated. A singular descriptor marked packed
        // falls through to the single-value path.
        if (repeated && descriptor.packed) {
            ArrayList list;
            switch (fieldType.ordinal()) {
                case 0:
                    list = new ArrayList<>();
                    // Each ordinal has its own list reader, and the finished list is handed to
                    // setField once, after the switch.
                    reader.g(list);
                    break;
                case 1:
                    list = new ArrayList<>();
                    reader.l(list);
                    break;
                case 2:
                    list = new ArrayList<>();
                    reader.n(list);
                    break;
                case 3:
                    list = new ArrayList<>();
                    reader.v(list);
                    break;
                case 4:
                    list = new ArrayList<>();
                    reader.m(list);
                    break;
                case 5:
                    list = new ArrayList<>();
                    reader.k(list);
                    break;
                case 6:
                    list = new ArrayList<>();
                    reader.j(list);
                    break;
                case 7:
                    list = new ArrayList<>();
                    reader.d(list);
                    break;
                case 12:
                    list = new ArrayList<>();
                    reader.u(list);
                    break;
                case 13:
                    list = new ArrayList<>();
                    reader.h(list);
                    // Only this ordinal also sends the read list through b0.j, together with
                    // message, number and the current unknown-fields object. Its result becomes
                    // the unknown-fields value that is returned.
                    unknownFields = com.google.protobuf.b0.j(message, number, list, null, unknownFields, unknownFieldSchema);
                    break;
                case 14:
                    list = new ArrayList<>();
                    reader.p(list);
                    break;
                case 15:
                    list = new ArrayList<>();
                    reader.q(list);
                    break;
                case 16:
                    list = new ArrayList<>();
                    reader.r(list);
                    break;
                case 17:
                    list = new ArrayList<>();
                    reader.s(list);
                    break;
                // Ordinals 8 to 11 have no case here, so they land in default and return null
                // after Failures.unexpected.
                default:
                    Failures.unexpected(descriptor.type, "Type cannot be packed: ");
                    return null;
            }
            extensions.setField(descriptor, list);
            return unknownFields;
        }
        // result keeps the incoming unknown-fields object. Every single-value path that completes
        // returns it unchanged.
        Object result = unknownFields;
        if (fieldType == ProtoFieldType.ENUM) {
            // single enum values are not supported here
            reader.x(0);
            reader.a.t();
            throw null;
        }
        // Each case reads one value of its type into value, and the boxed result is stored after
        // the switch.
        switch (fieldType.ordinal()) {
            case 0:
                reader.x(1);
                value = reader.a.n();
                break;
            case 1:
                reader.x(5);
                value = reader.a.r();
                break;
            case 2:
                reader.x(0);
                value = reader.a.u();
                break;
            case 3:
                reader.x(0);
                value = reader.a.G();
                break;
            case 4:
                reader.x(0);
                value = reader.a.t();
                break;
            case 5:
                reader.x(1);
                value = reader.a.q();
                break;
            case 6:
                reader.x(5);
                value = reader.a.p();
                break;
            case 7:
                reader.x(0);
                value = reader.a.l();
                break;
            case 8:
                reader.x(2);
                value = reader.a.C();
                break;
            case 9: {
                // This applies to a singular field whose stored value is already a w instance. The
                // new occurrence is read into that same object, and the method returns here,
                // skipping the merge and setField further down.
                if (!descriptor.repeated) {
                    Object existing = extensions.fields.get(descriptor);
                    if (existing instanceof com.google.protobuf.w) {
                        MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(existing.getClass());
                        // an immutable existing value is copied before merging into it
                        if (!((com.google.protobuf.w) existing).isMutable()) {
                            Object copy = schema.newInstance();
                            schema.mergeFrom(copy, existing);
                            extensions.setField(descriptor, copy);
                            existing = copy;
                        }
                        // existing is mutable at this point, either as found or as the copy just
                        // stored back, so reading into it updates the stored value directly.
                        reader.x(3);
                        reader.b(existing, schema, registry);
                        return result;
                    }
                }
                // With no usable stored value, a fresh instance is built from the schema of the
                // default instance's class. It is filled, then frozen with makeImmutable before it
                // is stored below.
                Class messageClass = defaultInstance.getClass();
                reader.x(3);
                MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(messageClass);
                value = schema.newInstance();
                reader.b(value, schema, registry);
                schema.makeImmutable(value);
                break;
            }
            case 10:
                // Same in-place path as ordinal 9, except that reader.c fills the existing object
                // instead of reader.b.
                if (!descriptor.repeated) {
                    Object existing = extensions.fields.get(descriptor);
                    if (existing instanceof com.google.protobuf.w) {
                        MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(existing.getClass());
                        if (!((com.google.protobuf.w) existing).isMutable()) {
                            Object copy = schema.newInstance();
                            schema.mergeFrom(copy, existing);
                            extensions.setField(descriptor, copy);
                            existing = copy;
                        }
                        reader.x(2);
                        reader.c(existing, schema, registry);
                        return result;
                    }
                }
                // Otherwise reader.o builds the value from the default instance's class and the
                // registry.
                value = reader.o(defaultInstance.getClass(), registry);
                break;
            case 11:
                value = reader.e();
                break;
            case 12:
                reader.x(0);
                value = reader.a.F();
                break;
            case 13:
                // The single-value path treats this ordinal as unreachable and returns null.
                ErrorLog.unreachable("Shouldn't reach here.");
                return null;
            case 14:
                reader.x(5);
                value = reader.a.y();
                break;
            case 15:
                reader.x(1);
                value = reader.a.z();
                break;
            case 16:
                reader.x(0);
                value = reader.a.A();
                break;
            case 17:
                reader.x(0);
                value = reader.a.B();
                break;
            default:
                break;
        }
        // An unpacked repeated field arrives one element per call, so each value read is appended
        // instead of replacing the list.
        if (descriptor.repeated) {
            extensions.addRepeatedField(descriptor, value);
            return result;
        }
        // This handles singular message and group values that did not take the in-place path. An
        // existing stored value is combined with the new one through its builder, so the earlier
        // value contributes to what is stored.
        int ordinal = descriptor.type.ordinal();
        if (ordinal == 9 || ordinal == 10) {
            Object existing = extensions.fields.get(descriptor);
            if (existing != null) {
                value = ((ProtoMessage) existing).toBuilder().mergeFrom((ProtoMessage) value).buildPartial();
            }
        }
        // For scalar types each later occurrence goes to setField in place of the earlier one, so
        // the last value read is the one stored.
        extensions.setField(descriptor, value);
        return result;
    }

    /**
     * The key must be an ExtensionFieldDescriptor. The value must be a List for repeated fields,
     * or else the boxed type matching the descriptor type; a mismatch fails with
     * ClassCastException.
     */
    public static void writeField(ResponseBuilder responseBuilder, Map.Entry entry) throws IOException {
        ExtensionFieldDescriptor descriptor = (ExtensionFieldDescriptor) entry.getKey();
        boolean repeated = descriptor.repeated;
        boolean packed = descriptor.packed;
        int number = descriptor.number;
        ProtoFieldType fieldType = descriptor.type;
        if (repeated) {
            // Repeated values go to the static b0 list writers together with the field number, the
            // list and responseBuilder, and most of them also take the packed flag.
            switch (fieldType.ordinal()) {
                case 0:
                    com.google.protobuf.b0.q(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 1:
                    com.google.protobuf.b0.u(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 2:
                    com.google.protobuf.b0.x(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 3:
                    com.google.protobuf.b0.F(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 4:
                    com.google.protobuf.b0.w(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 5:
                    com.google.protobuf.b0.t(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 6:
                    com.google.protobuf.b0.s(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 7:
                    com.google.protobuf.b0.o(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 8:
                    // No packed flag is passed for this ordinal or for ordinal 11.
                    com.google.protobuf.b0.D(number, (List) entry.getValue(), responseBuilder);
                    return;
                case 9: {
                    // A message or group list takes its schema from the first element's class, and
                    // every element is written with that one schema. A null or empty list writes
                    // nothing.
                    List values = (List) entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        com.google.protobuf.b0.v(number, (List) entry.getValue(), responseBuilder, SchemaRegistry.INSTANCE.schemaFor(values.get(0).getClass()));
                        return;
                    }
                    break;
                }
                case 10: {
                    List values = (List) entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        com.google.protobuf.b0.y(number, (List) entry.getValue(), responseBuilder, SchemaRegistry.INSTANCE.schemaFor(values.get(0).getClass()));
                        return;
                    }
                    break;
                }
                case 11:
                    com.google.protobuf.b0.p(number, (List) entry.getValue(), responseBuilder);
                    return;
                case 12:
                    com.google.protobuf.b0.E(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 13:
                    // Ordinal 13 uses the same list writer as ordinal 4.
                    com.google.protobuf.b0.w(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 14:
                    com.google.protobuf.b0.z(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 15:
                    com.google.protobuf.b0.A(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 16:
                    com.google.protobuf.b0.B(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                case 17:
                    com.google.protobuf.b0.C(number, (List) entry.getValue(), responseBuilder, packed);
                    return;
                default:
                    break;
            }
        } else {
            switch (fieldType.ordinal()) {
                case 0: {
                    // Raw bits keep NaN payloads exactly as they are. For example, 1.0 is written
                    // as the fixed64 value 0x3FF0000000000000, and a float 1.0 below as the
                    // fixed32 value 0x3F800000.
                    double doubleValue = ((Double) entry.getValue()).doubleValue();
                    CodedOutput output = (CodedOutput) responseBuilder.output;
                    // getClass() forces a NullPointerException when responseBuilder has no output.
                    output.getClass();
                    output.writeFixed64(number, Double.doubleToRawLongBits(doubleValue));
                    return;
                }
                case 1: {
                    float floatValue = ((Float) entry.getValue()).floatValue();
                    CodedOutput output = (CodedOutput) responseBuilder.output;
                    output.getClass();
                    output.writeFixed32(number, Float.floatToRawIntBits(floatValue));
                    return;
                }
                case 2:
                    ((CodedOutput) responseBuilder.output).writeUInt64(number, ((Long) entry.getValue()).longValue());
                    return;
                // Ordinals 2 and 3 both go through writeUInt64 with the long as given.
                case 3:
                    ((CodedOutput) responseBuilder.output).writeUInt64(number, ((Long) entry.getValue()).longValue());
                    return;
                case 4:
                    ((CodedOutput) responseBuilder.output).writeInt32(number, ((Integer) entry.getValue()).intValue());
                    return;
                case 5:
                    ((CodedOutput) responseBuilder.output).writeFixed64(number, ((Long) entry.getValue()).longValue());
                    return;
                case 6:
                    ((CodedOutput) responseBuilder.output).writeFixed32(number, ((Integer) entry.getValue()).intValue());
                    return;
                case 7:
                    ((CodedOutput) responseBuilder.output).writeBool(number, ((Boolean) entry.getValue()).booleanValue());
                    return;
                case 8:
                    ((CodedOutput) responseBuilder.output).writeString(number, (String) entry.getValue());
                    return;
                case 9:
                    // Groups go through responseBuilder.writeGroup instead of straight to the
                    // output. As with messages, the schema is looked up from the value's own
                    // runtime class, not from the descriptor.
                    responseBuilder.writeGroup(number, entry.getValue(), SchemaRegistry.INSTANCE.schemaFor(entry.getValue().getClass()));
                    return;
                case 10: {
                    Object value = entry.getValue();
                    MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(entry.getValue().getClass());
                    ((CodedOutput) responseBuilder.output).writeMessage(number, (ProtoMessage) value, schema);
                    return;
                }
                case 11:
                    ((CodedOutput) responseBuilder.output).writeBytes(number, (ByteSequence) entry.getValue());
                    return;
                case 12:
                    ((CodedOutput) responseBuilder.output).writeUInt32(number, ((Integer) entry.getValue()).intValue());
                    return;
                case 13:
                    ((CodedOutput) responseBuilder.output).writeInt32(number, ((Integer) entry.getValue()).intValue());
                    return;
                case 14:
                    ((CodedOutput) responseBuilder.output).writeFixed32(number, ((Integer) entry.getValue()).intValue());
                    return;
                case 15:
                    ((CodedOutput) responseBuilder.output).writeFixed64(number, ((Long) entry.getValue()).longValue());
                    return;
                case 16: {
                    // Example: -1 gives (-1 >> 31) = -1 xor (-1 << 1) = -2, which is 1; 1 gives 0
                    // xor 2, which is 2; -2 gives 3. Values close to zero, of either sign,
                    // therefore stay small.
                    int intValue = ((Integer) entry.getValue()).intValue();
                    // zigzag encoding
                    ((CodedOutput) responseBuilder.output).writeUInt32(number, (intValue >> 31) ^ (intValue << 1));
                    return;
                }
                case 17: {
                    // This is the 64-bit form of the same mapping: the arithmetic shift by 63
                    // gives all ones for a negative number, so -1 becomes 1 and 1 becomes 2.
                    long longValue = ((Long) entry.getValue()).longValue();
                    ((CodedOutput) responseBuilder.output).writeUInt64(number, (longValue >> 63) ^ (longValue << 1));
                    return;
                }
                // An ordinal with no case writes nothing and returns normally.
                default:
                    break;
            }
        }
    }
}
