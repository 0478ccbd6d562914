/*
 * Returns an object's content as a String so it can be copied.
 */
package com.galmetec.logFrame;

public interface ICopyContent {

	public String copyObjectContent();
}
