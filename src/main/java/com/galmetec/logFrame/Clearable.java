package com.galmetec.logFrame;

/**
 * Implement this interface on BaseShape and ObjectInfo, for clearing the memory
 * data.
 */
public interface Clearable {
	/**
	 * Releases the data the implementation holds in memory.
	 */
	public void clear();
}
