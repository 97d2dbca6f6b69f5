/*
 * Declares an empty public class that has no fields or methods.
 */
package com.solberix.spider.db.table.row;

public class RowSlice {
}
