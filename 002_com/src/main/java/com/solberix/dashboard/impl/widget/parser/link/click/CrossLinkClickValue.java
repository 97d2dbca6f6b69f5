/*
 * Click value on a cross table, adding depths along both axes and the dimension counts.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

public interface CrossLinkClickValue extends LinkClickValue {
    int getYDeep();

    int getXDeep();

    int getRowDimensionSize();

    int getColDimensionSize();

}
