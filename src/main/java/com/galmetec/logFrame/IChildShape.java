package com.galmetec.logFrame;

/**
 * A tag interface, the <code>Shape</code> implemented by this interface may be
 * attached to another shape.
 */
public interface IChildShape {
}
