/*
 * Names the two intent extra keys that the screens use to pass a row and its table number between
 * them.
 */
package com.norvotia.voa.database;

/**
 * The intent extras the older screens read: "EXTRAS" holds the row as a JSON string and
 * "TABLE_INDEX" the number of its table (see DatabaseIO).
 */
public interface KEYConstants {
    String EXTRAS = "EXTRAS";
    String TABLE_INDEX = "TABLE_INDEX";
}
