/*
 * Holds the two outputs of translating projections into add-column operators. One is a map from
 * each original projection to its replacement, the other is the ordered list of operators that
 * create the new columns.
 */
package com.solberix.spider.impl.etl.translate;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Map;

public class AddColumnTranslateResult {

    private Map<Projection, Projection> toUpdateProjectionMap;
    private List<ETLOperator> addColumnList;

    public AddColumnTranslateResult(Map<Projection, Projection> toUpdateProjectionMap, List<ETLOperator> addColumnList) {
        this.toUpdateProjectionMap = toUpdateProjectionMap;
        this.addColumnList = addColumnList;
    }

    public Map<Projection, Projection> getToUpdateProjectionMap() {
        return toUpdateProjectionMap;
    }


    public List<ETLOperator> getAddColumnList() {
        return addColumnList;
    }

    /**
     * Two results are equal when both the update map and the operator list match according to
     * AssistUtils.equals, consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AddColumnTranslateResult
                && AssistUtils.equals(toUpdateProjectionMap, ((AddColumnTranslateResult) o).toUpdateProjectionMap)
                && AssistUtils.equals(addColumnList, ((AddColumnTranslateResult) o).addColumnList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(toUpdateProjectionMap, addColumnList);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
