/*
 * Ordered holder for the operator groups produced by a grouping strategy. Groups are kept in the
 * order they were added, and equality and hash code follow the list of groups.
 */
package com.solberix.spider.impl.strategy.etl;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class ETLDivideGroup {

    private List<ETLOperatorList> etlOperationDivideGroup = new ArrayList<>();

    public List<ETLOperatorList> getEtlOperationDivideGroup() {
        // Returns the live list, so changes a caller makes show up here.
        return etlOperationDivideGroup;
    }

    public void addETLGroup(ETLOperatorList etlOperatorList) {
        etlOperationDivideGroup.add(etlOperatorList);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ETLDivideGroup && AssistUtils.equals(etlOperationDivideGroup,((ETLDivideGroup) o).etlOperationDivideGroup);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(etlOperationDivideGroup);
    }
}
