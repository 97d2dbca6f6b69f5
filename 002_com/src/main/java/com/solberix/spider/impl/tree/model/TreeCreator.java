/*
 * Builds a DataModelTree on each call to create.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.model.DataModelTree;

public interface TreeCreator {
    public DataModelTree create();
}
