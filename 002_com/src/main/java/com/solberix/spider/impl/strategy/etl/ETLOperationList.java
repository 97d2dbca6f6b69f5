/*
 * Mutable ordered holder of ETLOperation nodes. The getter exposes the live list, and the setter
 * swaps in the caller's list without copying it.
 */
package com.solberix.spider.impl.strategy.etl;

import java.util.ArrayList;
import java.util.List;

public class ETLOperationList {

    private List<ETLOperation> etlOperationList = new ArrayList<>();

    public List<ETLOperation> getEtlOperationList() {
        return etlOperationList;
    }

    public void setEtlOperationList(List<ETLOperation> etlOperationList) {
        this.etlOperationList = etlOperationList;
    }

    public void addETLOperation(ETLOperation etlOperation) {
        etlOperationList.add(etlOperation);
    }
}
