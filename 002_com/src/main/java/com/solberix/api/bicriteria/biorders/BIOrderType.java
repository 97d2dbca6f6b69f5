/*
 * Two directions; isAsc is true only for ASC and false for DESC.
 */
package com.solberix.api.bicriteria.biorders;

public enum BIOrderType {
    ASC,
    DESC;

    public boolean isAsc() {
        return this == ASC;
    }
}
