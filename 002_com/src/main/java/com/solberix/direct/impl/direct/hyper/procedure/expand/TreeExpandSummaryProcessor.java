/*
 * Wraps the downstream tree in an OffSetDataModelTree using offset and dimensionSize, which expand
 * must have set on this instance first.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand;

import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.split.OffSetDataModelTree;

public class TreeExpandSummaryProcessor extends AbstractExpandSummaryProcessor<DataModelTree> {

    @Override
    public DataModelTree operate(DataModelTree tree) {
        return new OffSetDataModelTree(tree, offset, dimensionSize);
    }
}
