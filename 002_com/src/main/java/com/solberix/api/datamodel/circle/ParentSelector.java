/*
 * Ids can be followed upward with getParentId until isRootId holds; getIndex ties an id back to
 * its row, with -1 for ids absent from the rows.
 */
package com.solberix.api.datamodel.circle;

import java.util.Set;

/**
 * Walks a hierarchy of ids: the parent of an id, its row index, whether it is a root.
 */
public interface ParentSelector {

    String getParentId(String id);

    Set<String> getAllIds();

    /**
     * The column holding the ids.
     */
    int getIdColumnNum();

    /**
     * The row of the id; -1 when there is none.
     */
    int getIndex(String id);

    boolean isRootId(String id);

    /**
     * The number of level columns the hierarchy expands into.
     */
    int getExpandSize();
}
