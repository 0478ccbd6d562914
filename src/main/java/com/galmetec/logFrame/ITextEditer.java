package com.galmetec.logFrame;

/**
 * A tag interface for shapes whose text can be edited.
 */
public interface ITextEditer {

}
