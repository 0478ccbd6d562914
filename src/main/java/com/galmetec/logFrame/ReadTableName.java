/*
 * Contract for objects that report a table name as a string.
 */
package com.galmetec.logFrame;

public interface ReadTableName {
    String getTableName();
}
