/*
 * Wraps the raw value of one detail table cell, which may be of any type.
 */
package com.solberix.foundation.api.structure.result;

/**
 * A cell of a detail table.
 */
public interface BIDetailCell {

    Object getData();
}
