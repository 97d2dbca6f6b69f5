/*
 * Defines the per-row test that every filter here implements, given a data model and a row index.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.model.DataModel;

/**
 * A row filter that can test any row of a data model on its own.
 */
public interface RandomFilter {
    boolean match(DataModel dataModel, int row);
}
