package com.galmetec.baseplot;

/**
 * The shape of a print page that holds a whole plot canvas.
 */
public interface IPrintLayoutShape {
}
