package com.galmetec.baseplot;

import java.io.OutputStream;

/**
 * Something that writes itself to a stream, such as a canvas saved as a card or template.
 */
public interface IStreamable {

    /** Writes to {@code outputStream}; false when nothing could be written. */
    boolean write(OutputStream outputStream);
}
