package com.galmetec.logFrame;

/**
 * A tag interface.
 */
public interface DisposedDialog {

}
