package com.galmetec.logFrame;

/**
 * A tag interface, the <code>Shape</code> implemented by this interface may be
 * within a group.
 */
public interface CanGrouped {
}
