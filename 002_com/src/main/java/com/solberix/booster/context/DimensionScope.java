/*
 * Reports the default sort direction of a dimension by its index.
 */
package com.solberix.booster.context;

public interface DimensionScope {

    boolean isDefaultAsc(int index);
}
