/*
 * Declares a reference count that holders of a shared column can raise and read.
 */
package com.solberix.spider.zcube.column.rowindex;

public interface ReusableColumn {
    void referPlusOne();

    Number getReferCount();
}
