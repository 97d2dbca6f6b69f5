/*
 * Both trees come from the origin model; after sorting or filtering them, call flush before
 * reading summaries.
 */
package com.solberix.api.model;

/**
 * A cross table over data model trees, computed from one origin data model.
 */
public interface CrossTab extends Cross<DataModelTree> {

    DataModel getOriginDataModel();

    /**
     * Recomputes the trees after they were sorted or filtered.
     */
    void flush();
}
