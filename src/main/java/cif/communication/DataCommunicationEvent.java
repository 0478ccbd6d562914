package cif.communication;

import java.util.EventObject;

/**
 * Tells that the data under the given data paths changed; windows showing data below one of
 * these paths reload it.
 */
public class DataCommunicationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String[] dataPathStrings;

    public DataCommunicationEvent(Object source, String... dataPathStrings) {
        super(source);
        this.dataPathStrings = dataPathStrings;
    }

    public String[] getDataPathStrings() {
        return dataPathStrings;
    }
}
