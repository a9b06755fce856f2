/*
 * Holds a shared map-entry spec whose keys and values both use the STRING wire type.
 */
package unnamed;

public abstract class StringFieldDefaults {
    public static final MapEntrySpec STRING_DEFAULT;

    static {
        WireFieldType fieldType = WireFieldTypes.STRING;
        STRING_DEFAULT = new MapEntrySpec(fieldType, fieldType, "");
    }
}
