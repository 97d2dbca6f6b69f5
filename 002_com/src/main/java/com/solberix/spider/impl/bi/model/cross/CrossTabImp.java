/*
 * CrossTab view that keeps the CrossInfo and the row (y) and column (x) trees it was built from,
 * and hands summary lookups, flushing and the origin data model to the CrossInfo.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfo;

public class CrossTabImp implements CrossTab {

    private CrossInfo crossInfo;
    private DataModelTree yTree;
    private DataModelTree xTree;

    @Override
    public double getSummary(int summaryIndex, DataModelTree xTree, DataModelTree yTree) {
        return crossInfo.getSummary(summaryIndex, xTree.getColumn(), xTree.getPos(), yTree.getColumn(), yTree.getPos());
    }

    @Override
    public DataModelTree getYTree() {
        return yTree;
    }

    @Override
    public DataModelTree getXTree() {
        return xTree;
    }

    @Override
    public void flush() {
        crossInfo.flush();
    }

    @Override
    public DataModel getOriginDataModel() {
        return crossInfo.getOriginDataModel();
    }

    private CrossTabImp(CrossInfo crossInfo, DataModelTree yTree, DataModelTree xTree) {
        this.crossInfo = crossInfo;
        this.yTree = yTree;
        this.xTree = xTree;
    }

    /**
     * rowTree is stored as the y tree and colTree as the x tree.
     */
    public static CrossTab create(CrossInfo crossInfo, DataModelTree rowTree, DataModelTree colTree) {
        return new CrossTabImp(crossInfo, rowTree, colTree);
    }
}
