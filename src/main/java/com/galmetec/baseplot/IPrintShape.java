package com.galmetec.baseplot;

/**
 * A shape that a {@link PrintRegistor} puts on a print page by itself, without a plot canvas
 * (parameter cards, text files).
 */
public interface IPrintShape {

    /** Suffix, with the dot, of the card files the shape shows. */
    String getCardExtension();
}
