/*
 * Tree control result backed by a Map of items given at construction. It never reports a further
 * page and returns the map as stored.
 */
package com.solberix.dashboard.impl.result;

import java.util.Map;

public class TreeMapResult extends TreeResult<Map> {
    private Map items;

    public TreeMapResult(Map items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Map getItems() {
        return items;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.TREE;
    }
}
