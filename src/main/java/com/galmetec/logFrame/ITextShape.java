package com.galmetec.logFrame;

/**
 * A shape that holds text which can be read and changed.
 */
public interface ITextShape {

    /**
     * Text accessors for shapes whose content can be read and replaced.
     */
    public String getText();

    public void setText(String text);
}
