package cif.regulation;

/**
 * Entry to the data regulations: the rules that name and describe the fields of the program's
 * table types.
 */
public final class Regulation {

    private static final TableRegulation TABLE_DEFAULT = new TableRegulation();

    private Regulation() {
    }

    public static TableRegulation getTableDefault() {
        return TABLE_DEFAULT;
    }
}
