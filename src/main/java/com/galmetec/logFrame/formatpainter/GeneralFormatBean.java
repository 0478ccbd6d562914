/*
 * A FormatBean subtype, the only kind that FormatsPack.appendFormatBean accepts.
 */
package com.galmetec.logFrame.formatpainter;

public class GeneralFormatBean<E> extends FormatBean<E> {

	public GeneralFormatBean(String name, E item) {
		super(name, item);
	}

}
