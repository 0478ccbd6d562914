package cif.regulation;

/**
 * The regulation of table types (such as {@code VECTOR_SYMBOL} or {@code MUD_LOGGING}) and their
 * fields. No field has a regulated display name yet, so a field is shown under its key.
 */
public class TableRegulation {

    /** The display name of {@code field} in tables of {@code tableType}. */
    public String getFieldName(String tableType, String field) {
        return field;
    }
}
