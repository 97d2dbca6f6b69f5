/*
 * Entry point that retargets a chain of ETL operator beans to a new table name. The list version
 * derives the old table name from the first operator, returns the input untouched when that name
 * equals the new one, and otherwise rebuilds the list by sending each bean through the single-bean
 * translate. That method dispatches on the bean's concrete type through an OperatorBeanVisitor,
 * builds the matching per-type translator with the new and old names, and returns its result. Four
 * operator kinds pass through unchanged.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-constant enum used as a singleton; it has no fields, and all state lives in the arguments
 * and in the translators created for each call.
 */
public enum OperatorTableIdTranslatorManager {
    INSTANCE;

    /**
     * An empty list, as reported by CollectionUtils.isEmpty, is returned as the same instance, so
     * callers cannot assume they get a copy.
     */
    public List<OperatorBeanWrapper> translate(List<OperatorBeanWrapper> operatorBeanWrappers, final String tableName) {

        if (CollectionUtils.isEmpty(operatorBeanWrappers)) {
            return operatorBeanWrappers;
        }

        // the old table name is taken from the first select field of the first operator
        String oldTableName = getOldTableName(operatorBeanWrappers.get(0));


        // When the derived name already matches tableName, nothing is rewritten and the original
        // list is returned with its beans.
        if (CompareUtils.isEqual(oldTableName, tableName)) {
            return operatorBeanWrappers;
        }
        final String finalOldTableName = oldTableName;

        List<OperatorBeanWrapper> results = new ArrayList<OperatorBeanWrapper>();
        // Null wrappers and wrappers without a bean are skipped, so the result can be shorter than
        // the input. Each kept bean is wrapped in a fresh OperatorBeanWrapper through setBean.
        for (final OperatorBeanWrapper operatorBeanWrapper : operatorBeanWrappers) {
            if (!NullUtils.isNull(operatorBeanWrapper) && !NullUtils.isNull(operatorBeanWrapper.getBean())) {
                results.add(new OperatorBeanWrapper().setBean(this.translate(operatorBeanWrapper.getBean(), tableName, finalOldTableName)));
            }

        }
        return results;
    }


    /**
     * Returns null unless the first operator is a SelectFieldBean with a non-empty value. The loop
     * body returns on its first pass, so only the first item's select field id is read: a null id
     * gives null, and otherwise ServiceFieldIdUtils extracts the table name from that field id.
     */
    private String getOldTableName(OperatorBeanWrapper wrapper) {
        OperatorBean bean = wrapper.getBean();
        if (bean instanceof SelectFieldBean) {
            List<SelectFieldBeanItem> value = ((SelectFieldBean) bean).getValue();
            if (CollectionUtils.isNotEmpty(value)) {
                for (SelectFieldBeanItem item : value) {
                    String selectFieldId = item.getSelectFieldId();
                    return NullUtils.isNull(selectFieldId) ? null : ServiceFieldIdUtils.getFineTableNameFromFineFieldId(selectFieldId);
                }

            }
        }
        return null;

    }

    /**
     * Translates one bean and returns the translator's result. Any exception is logged with the
     * bean's class and tableName, without the exception itself, and the original bean is returned.
     * Because the shown translators edit beans in place, that bean may already be partly
     * rewritten.
     */
    public OperatorBean translate(OperatorBean bean, final String tableName, final String oldTableName) {
        try {
            return bean.accept(new OperatorBeanVisitor<OperatorBean>() {
                @Override
                public OperatorBean visit(AddNewColumnBean operatorBean) {
                    return new AddNewColumnTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

                // CirculateOneFieldBean, ColumnRowTransBean, ConfSelectBean and ConfTransferBean
                // are returned as they are, with no ids rewritten.
                @Override
                public OperatorBean visit(CirculateOneFieldBean operatorBean) {
                    return operatorBean;
                }

                @Override
                public OperatorBean visit(ColumnRowTransBean operatorBean) {
                    return operatorBean;
                }

                @Override
                public OperatorBean visit(ConfSelectBean operatorBean) {
                    return operatorBean;
                }

                @Override
                public OperatorBean visit(ConfTransferBean operatorBean) {
                    return operatorBean;
                }

                @Override
                public OperatorBean visit(FilterOperatorBean operatorBean) {
                    return new FilterOperatorTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

                @Override
                public OperatorBean visit(JoinBean operatorBean) {
                    return new JoinBeanTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

                @Override
                public OperatorBean visit(UnionBean operatorBean) {
                    return new UnionBeanTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

                @Override
                public OperatorBean visit(GroupBean operatorBean) {
                    return new GroupBeanTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

                @Override
                public OperatorBean visit(SelectFieldBean operatorBean) {
                    return new SelectFieldTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

                @Override
                public OperatorBean visit(FieldSettingBean operatorBean) {
                    return new FieldSettingTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

                @Override
                public OperatorBean visit(SortBean operatorBean) {
                    return new SortBeanTableIdTranslator(tableName, operatorBean, oldTableName).translate();
                }

            });
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("translate " + bean.getClass().getName() + " is fail ! tableName is " + tableName);
            return bean;
        }
    }
}
