/*
 * Implements schema operations for a message whose content is its unknown-field store. Merging
 * goes through SchemaSupport with the held fields schema, while equality, hashing and serialized
 * size read protoMessage.unknownFields directly. newInstance derives new messages from the default
 * instance given at construction.
 */
package unnamed;

public final class UnknownFieldSetSchema implements ProtoSchema {
    public final FieldsSchema fieldsHelper;
    public final BaseMessage defaultInstance;
    public final ExtensionSupport messageInfo;

    public UnknownFieldSetSchema(FieldsSchema fieldsSchema, ExtensionSupport extensionSupport, BaseMessage baseMessage) {
        this.fieldsHelper = fieldsSchema;
        this.messageInfo = extensionSupport;
        this.defaultInstance = baseMessage;
    }

    @Override
    public final void mergeFrom(Object obj, Object obj2) {
        SchemaSupport.mergeUnknownFields(this.fieldsHelper, obj, obj2);
    }

    @Override
    public final void makeImmutable(Object obj) {
        ((LiteFieldsSchema) this.fieldsHelper).getClass();
        UnknownFields unknownFields = ((ProtoMessage) obj).unknownFields;
        // Clears the mutable flag on the unknown-field store.
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
        MessageCasts.requireExtendable(obj);
        throw null;
    }

    @Override
    public final boolean isInitialized(Object obj) {
        MessageCasts.requireExtendable(obj);
        throw null;
    }

    @Override
    public final ProtoMessage newInstance() {
        BaseMessage message = this.defaultInstance;
        // A ProtoMessage default supplies a fresh mutable instance directly.
        if (message instanceof ProtoMessage) {
            return ((ProtoMessage) message).newMutableInstance();
        }
        return ((MessageBuilder) ((ProtoMessage) message).invokeMethod(5)).build();
    }

    @Override
    public final boolean fieldsEqual(ProtoMessage protoMessage, ProtoMessage snapshot) {
        ((LiteFieldsSchema) this.fieldsHelper).getClass();
        UnknownFields unknownFields = protoMessage.unknownFields;
        ((LiteFieldsSchema) this.fieldsHelper).getClass();
        // Equality compares only the two unknown-field stores.
        return unknownFields.equals(snapshot.unknownFields);
    }

    @Override
    public final void mergeFromReader(Object obj, FieldReader reader, ExtensionLookup lookup) {
        this.fieldsHelper.fieldsOf(obj);
        throw new ClassCastException();
    }

    @Override
    public final int fieldsHash(ProtoMessage protoMessage) {
        ((LiteFieldsSchema) this.fieldsHelper).getClass();
        return protoMessage.unknownFields.hashCode();
    }

    @Override
    public final int serializedSize(ProtoMessage protoMessage) {
        ((LiteFieldsSchema) this.fieldsHelper).getClass();
        UnknownFields unknownFields = protoMessage.unknownFields;
        // -1 means the size has not been computed; any other value is returned without recounting.
        int i = unknownFields.cachedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < unknownFields.count; i3++) {
            // Drops the 3 wire-type bits to get the field number: tag 18 gives 2.
            int i4 = unknownFields.tags[i3] >>> 3;
            // Each entry counts two tags for field 1, a tag for field 2 plus the field number as a
            // varint, and its bytes as field 3.
            i2 = CodedOutput.bytesFieldSize(3, (ByteString) unknownFields.values[i3]) + CodedOutput.varintSize(i4) + CodedOutput.tagSize(2) + CodedOutput.tagSize(1) * 2 + i2;
        }
        // Stores the total so later calls return it without recounting.
        unknownFields.cachedSize = i2;
        return i2;
    }

    @Override
    public final void writeTo(Object obj, FieldWriter writer) {
        MessageCasts.requireExtendable(obj);
        throw null;
    }
}
