/*
 * Converts a field-selection operator bean into SelectFieldBeanConf by mapping each selected field
 * item, its package, and its table path with from/to relationships into Conf objects. parseToConf
 * is the entry point: it converts the item list and stores the routers map as returned. Each
 * nested helper returns null when NullUtils.isNull flags its input and keeps list order.
 * parseFieldPath is public, so a path list can also be converted on its own.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.RelationshipBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPackageItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select.RelationshipBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select.SelectFieldBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select.SelectFieldBeanItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select.SelectFieldPackageItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select.SelectFieldPathItemConf;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFieldConfUtils {

    /**
     * bean must be non-null. A flagged item list becomes a null value rather than an empty list.
     */
    public static SelectFieldBeanConf parseToConf(SelectFieldBean bean) {
        SelectFieldBeanConf conf = new SelectFieldBeanConf();
        conf.setValue(parseSelectFields(bean.getValue()));
        conf.setRoutersMap(bean.getRoutersMap());
        return conf;
    }

    private static List<SelectFieldBeanItemConf> parseSelectFields(List<SelectFieldBeanItem> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }

        List<SelectFieldBeanItemConf> confs = new ArrayList<SelectFieldBeanItemConf>();
        // Each item's plain fields are copied directly, while its package and path are converted
        // by their own helpers.
        for (SelectFieldBeanItem item : value) {
            SelectFieldBeanItemConf conf = new SelectFieldBeanItemConf();
            conf.setCommonTable(item.getCommonTable());
            conf.setField(item.getField());
            conf.setGroup(item.getGroup());
            conf.setTableName(item.getTableName());
            // A missing package stays null on the item's Conf.
            conf.setPack(parsePackage(item.getPack()));
            conf.setSelectFieldId(item.getSelectFieldId());
            conf.setPath(parseFieldPath(item.getPath()));
            confs.add(conf);
        }
        return confs;
    }

    private static SelectFieldPackageItemConf parsePackage(SelectFieldPackageItem item) {
        if (NullUtils.isNull(item)) {
            return null;
        }
        SelectFieldPackageItemConf itemConf = new SelectFieldPackageItemConf();
        itemConf.setId(item.getId());
        itemConf.setName(item.getName());
        return itemConf;
    }

    /**
     * Keeps path order, one Conf per step, with each step's relationship converted separately.
     */
    public static List<SelectFieldPathItemConf> parseFieldPath(List<SelectFieldPathItem> path) {
        if (NullUtils.isNull(path)) {
            return null;
        }
        List<SelectFieldPathItemConf> confs = new ArrayList<SelectFieldPathItemConf>();
        for (SelectFieldPathItem item : path) {
            SelectFieldPathItemConf conf = new SelectFieldPathItemConf();
            conf.setFieldsText(item.getFieldsText());
            conf.setMultiPath(item.isMultiPath());
            conf.setTable(item.getTable());
            conf.setRelationship(parseRelation(item.getRelationship()));
            confs.add(conf);
        }
        return confs;
    }

    /**
     * Copies only the from and to ends of the relationship.
     */
    private static RelationshipBeanConf parseRelation(RelationshipBean relationship) {
        if (NullUtils.isNull(relationship)) {
            return null;
        }
        RelationshipBeanConf conf = new RelationshipBeanConf();
        conf.setFrom(relationship.getFrom());
        conf.setTo(relationship.getTo());
        return conf;
    }


}
