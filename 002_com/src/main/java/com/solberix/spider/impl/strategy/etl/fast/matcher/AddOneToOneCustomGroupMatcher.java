/*
 * Narrows AddColumnMatcher to add-column operators that add a custom group column whose grouping
 * OneToOneCustomGroupJudgeHelper judges to be one-to-one. Each check in the sequence makes the
 * next cast valid: the parent check makes the operator cast valid, and isCustomGroup makes the
 * column info cast valid.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.addcolumn.AddCustomGroupColumnInfo;
import com.solberix.spider.impl.helper.OneToOneCustomGroupJudgeHelper;
import com.solberix.utils.CompareUtils;

public class AddOneToOneCustomGroupMatcher extends AddColumnMatcher {

    @Override
    public boolean isMatch(ETLOperator etlOperator) {
        if (!super.isMatch(etlOperator)) {
            return false;
        }
        ETLAddColumnOperator etlAddColumnOperator = (ETLAddColumnOperator) etlOperator;
        // Without this check, the cast to AddCustomGroupColumnInfo on the next line could throw
        // ClassCastException.
        if (!isCustomGroup(etlAddColumnOperator)) {
            return false;
        }
        // 是否是一对一分组
        AddCustomGroupColumnInfo groupColumnInfo = (AddCustomGroupColumnInfo) etlAddColumnOperator.getColumnInfo();
        // The final decision is left entirely to the helper, which receives the group column
        // definition.
        return OneToOneCustomGroupJudgeHelper.isOneToOneCustomGroup(groupColumnInfo.getCustomGroupColumn());

    }

    /**
     * Requires both the CUSTOM_GROUP type tag and the concrete AddCustomGroupColumnInfo class. The
     * && short-circuits, so a mismatched tag alone returns false without reaching the instanceof
     * test.
     */
    private boolean isCustomGroup(ETLAddColumnOperator etlAddColumnOperator) {
        return CompareUtils.isEqual(etlAddColumnOperator.getColumnInfo().getAddColumnType(), AddColumnType.CUSTOM_GROUP)
                && etlAddColumnOperator.getColumnInfo() instanceof AddCustomGroupColumnInfo;
    }
}
