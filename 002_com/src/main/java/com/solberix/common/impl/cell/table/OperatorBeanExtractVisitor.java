/*
 * Maps each operator type to a Boolean for IntelligentExtractJudge, where any true makes the whole
 * entry true. Select-field and field-setting operators give false. A filter operator gives true
 * only when one of its filters contains a formula filter, as judged by FilterBeanExtractVisitor.
 * Each of the other nine operator types gives true unconditionally.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class OperatorBeanExtractVisitor implements OperatorBeanVisitor<Boolean> {
    @Override
    public Boolean visit(AddNewColumnBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(FilterOperatorBean operatorBean) {
        List<FilterBean> value = operatorBean.getValue();
        // A null or empty filter list gives false, the same as a plain field selection.
        if (!CollectionUtils.isEmpty(value)){
            for(FilterBean bean:value){
                // Checks each filter in order and stops at the first true. For example, filters
                // [single, formula] give false for the first and true for the second, so the
                // result is true.
                if (bean.accept(new FilterBeanExtractVisitor()) == true){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Boolean visit(JoinBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(UnionBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(GroupBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(SelectFieldBean operatorBean) {

        // Choosing fields alone never makes the result true.
        return false;
    }

    @Override
    public Boolean visit(FieldSettingBean operatorBean) {
        // Field settings are likewise treated like plain selection.
        return false;
    }

    @Override
    public Boolean visit(SortBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(CirculateOneFieldBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(ColumnRowTransBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(ConfSelectBean operatorBean) {
        return true;
    }

    @Override
    public Boolean visit(ConfTransferBean operatorBean) {
        return true;
    }
}
