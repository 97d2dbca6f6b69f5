/*
 * Converts each kind of ETL operator bean into the conf object stored for it. Each visit overload
 * takes one concrete bean type and returns the matching conf subclass. Most overloads hand the
 * bean to a per-type helper and then copy the custom name, comment and field-name map that every
 * operator has. Field-setting and sort beans are converted here instead, item by item. The class
 * has no fields, so one instance can serve any number of beans.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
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
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.solberix.spider.conf.structure.config.conf.OperatorBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.AddNewColumnBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.fieldsetting.FieldSettingBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.fieldsetting.FieldSettingBeanItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.FilterOperatorBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.GroupBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join.JoinBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select.SelectFieldBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.sort.SortBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.sort.SortBeanItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanConf;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each operator bean type to its persisted conf. The conf subclass returned follows the type
 * of the visited bean.
 */
public class OperatorToConfVisitor implements OperatorBeanVisitor<OperatorBeanConf> {
    @Override
    public OperatorBeanConf visit(AddNewColumnBean operatorBean) {
        // The helper supplies all type-specific content, and this visitor adds only the common
        // properties. The filter, join, union, group, select, column-row and conf-transfer visits
        // below follow the same two steps.
        AddNewColumnBeanConf beanConf = AddColumnConfUtils.getAddNewColumnBeanConf(operatorBean);
        // Runs after the helper builds the conf, so the bean's custom name, comment and
        // source-to-result field-name map replace any values the helper put there. The same order
        // holds in the visits below that call it.
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    @Override
    public OperatorBeanConf visit(FilterOperatorBean operatorBean) {
        FilterOperatorBeanConf beanConf = FilterConfUtils.parseToConf(operatorBean);
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    @Override
    public OperatorBeanConf visit(JoinBean operatorBean) {
        JoinBeanConf beanConf = JoinConfUtils.parseToConf(operatorBean);
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    @Override
    public OperatorBeanConf visit(UnionBean operatorBean) {
        UnionBeanConf beanConf = UnionConfUtils.parseUnionBeanConf(operatorBean);
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    @Override
    public OperatorBeanConf visit(GroupBean operatorBean) {
        // The helper name parsrtoConf is used as it stands.
        GroupBeanConf beanConf = GroupConfUtils.parsrtoConf(operatorBean);
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    @Override
    public OperatorBeanConf visit(SelectFieldBean operatorBean) {
        SelectFieldBeanConf beanConf = SelectFieldConfUtils.parseToConf(operatorBean);
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    @Override
    public OperatorBeanConf visit(FieldSettingBean operatorBean) {
        // This conf is built inline rather than through a helper: parseFieldSettingValue converts
        // the item list, and setCommonProperties then adds the common properties.
        FieldSettingBeanConf conf = new FieldSettingBeanConf();
        // A null item list on the bean stays null on the conf, so code that reads the conf must
        // accept a missing list as well as an empty one.
        conf.setValue(parseFieldSettingValue(operatorBean.getValue()));
        setCommonProperties(conf, operatorBean);
        return conf;
    }

    /**
     * A null list gives null, not an empty list. Item order is kept, and the bean id becomes
     * itemId.
     */
    private List<FieldSettingBeanItemConf> parseFieldSettingValue(List<FieldSettingBeanItem> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        // A fresh list of fresh item confs is built, so the conf holds none of the bean's item
        // objects.
        List<FieldSettingBeanItemConf> confs = new ArrayList<>();
        for (FieldSettingBeanItem item : value) {
            FieldSettingBeanItemConf conf = new FieldSettingBeanItemConf();
            // For example, a bean item with id "f1", name "amount" and used set to true becomes a
            // conf item with itemId "f1", the same name and type, and used set to true.
            conf.setItemId(item.getId());
            conf.setName(item.getName());
            conf.setType(item.getType());
            conf.setUsed(item.isUsed());
            confs.add(conf);
        }
        return confs;
    }

    @Override
    public OperatorBeanConf visit(SortBean operatorBean) {
        SortBeanConf conf = new SortBeanConf();
        // The null handling is the same as in the field-setting visit: a missing sort list stays
        // null on the conf.
        conf.setValue(parseSortValue(operatorBean.getValue()));
        setCommonProperties(conf, operatorBean);
        return conf;
    }

    /**
     * Same null handling as the field-setting list. Items keep their given order, and only id and
     * sort type are stored.
     */
    private List<SortBeanItemConf> parseSortValue(List<SortBeanItem> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        List<SortBeanItemConf> confs = new ArrayList<>();
        for (SortBeanItem item : value) {
            SortBeanItemConf conf = new SortBeanItemConf();
            conf.setItemId(item.getId());
            conf.setSortType(item.getSortType());
            confs.add(conf);
        }
        return confs;
    }

    @Override
    public OperatorBeanConf visit(CirculateOneFieldBean operatorBean) {
        // This visit and the conf-select one below return the helper's conf directly.
        // setCommonProperties is not applied there, so custom name, comment and field-name map are
        // only what the helper sets.
        return CirclePersistUtils.getCirculateFieldBeanConf(operatorBean);
    }

    @Override
    public OperatorBeanConf visit(ColumnRowTransBean operatorBean) {
        // The helper's result is held as the base conf type, because setCommonProperties needs
        // nothing more.
        OperatorBeanConf beanConf = ColumnRowConfUtils.parseToConf(operatorBean);
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    @Override
    public OperatorBeanConf visit(ConfSelectBean operatorBean) {
        return ConfSelectConfUtils.parseToConf(operatorBean);
    }

    @Override
    public OperatorBeanConf visit(ConfTransferBean operatorBean) {
        // The helper converts the bean first, and the common properties are set after it, as in
        // the add-column visit.
        OperatorBeanConf beanConf = ConfTransferConfUtils.parseToConf(operatorBean);
        setCommonProperties(beanConf, operatorBean);
        return beanConf;
    }

    /**
     * Both arguments must be non-null. The bean's field-name map is handed to the conf without
     * conversion.
     */
    private void setCommonProperties(OperatorBeanConf beanConf, AbstractOperatorBean bean) {
        // Each value is copied exactly as it is read from the bean, null included, and no default
        // is filled in here.
        beanConf.setCustomName(bean.getCustomName());
        beanConf.setComment(bean.getComment());
        beanConf.setSourceToResultFieldNameMap(bean.getSourceToResultFieldNameMap());
    }
}
