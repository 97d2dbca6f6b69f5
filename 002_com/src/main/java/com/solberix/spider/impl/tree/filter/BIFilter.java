/*
 * A predicate on one tree position, tied to the column it reads.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

public interface BIFilter {
    boolean match(int pos, DataModelTree tree);

    int getTreeCol();

}
