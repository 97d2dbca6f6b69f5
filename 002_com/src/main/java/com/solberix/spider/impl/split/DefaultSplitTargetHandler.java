/*
 * Wraps the data model tree with the offsets and dimension count recorded by the preceding split
 * call.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.model.DataModelTree;

public class DefaultSplitTargetHandler extends AbstractSplitTargetHandler<DataModelTree> {
    @Override
    public DataModelTree operate(DataModelTree dataModelTree) {
        return new OffSetDataModelTree(dataModelTree, offset, dimensionSize);
    }
}
