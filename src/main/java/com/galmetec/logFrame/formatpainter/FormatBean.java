package com.galmetec.logFrame.formatpainter;

/**
 * One format the format painter can carry: a name shown in its popup, the item the format is read
 * from (a shape, an attribute, a grid) and whether it is applied. A new bean is applied.
 */
public class FormatBean<E> {

	private final String name;
	private final E item;
	private boolean enable = true;

	public FormatBean(String name, E item) {
		this.name = name;
		this.item = item;
	}

	public String getName() {
		return name;
	}

	public E getItem() {
		return item;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
