/*
 * Static converters from the API select-field beans to their persisted configuration classes,
 * mirroring the toItem and toBean methods on those classes. The conversion walks down the bean
 * tree: items, then package, then path entries, then relationship. Each level creates a new conf
 * and copies the fields through setters. Any nested value that NullUtils reports as null becomes a
 * null conf instead of an empty one.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.RelationshipBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPackageItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectFieldConfUtils {
    public SelectFieldConfUtils() {
    }

    /**
     * The routers map is handed to setRoutersMap unchanged. That setter runs parseFieldPath on
     * each list itself, so this method does not convert the map.
     */
    public static SelectFieldBeanConf parseToConf(SelectFieldBean bean) {
        SelectFieldBeanConf conf = new SelectFieldBeanConf();
        conf.setValue(parseSelectFields(bean.getValue()));
        conf.setRoutersMap(bean.getRoutersMap());
        return conf;
    }

    /**
     * A null list gives null, not an empty list. Otherwise the result has one new conf per item,
     * in the source order.
     */
    private static List<SelectFieldBeanItemConf> parseSelectFields(List<SelectFieldBeanItem> value) {
        if (NullUtils.isNull(value)) {
            return null;
        } else {
            List<SelectFieldBeanItemConf> confs = new ArrayList();
            Iterator iterator = value.iterator();

            while (iterator.hasNext()) {
                SelectFieldBeanItem item = (SelectFieldBeanItem) iterator.next();
                SelectFieldBeanItemConf conf = new SelectFieldBeanItemConf();
                conf.setCommonTable(item.getCommonTable());
                conf.setField(item.getField());
                conf.setGroup(item.getGroup());
                conf.setTableName(item.getTableName());
                // A null package stays null here. SelectFieldBeanItemConf.toItem checks for a null
                // pack and so accepts this value.
                conf.setPack(parsePackage(item.getPack()));
                conf.setSelectFieldId(item.getSelectFieldId());
                conf.setPath(parseFieldPath(item.getPath()));
                confs.add(conf);
            }

            return confs;
        }
    }

    private static SelectFieldPackageItemConf parsePackage(SelectFieldPackageItem item) {
        if (NullUtils.isNull(item)) {
            return null;
        } else {
            SelectFieldPackageItemConf itemConf = new SelectFieldPackageItemConf();
            itemConf.setId(item.getId());
            itemConf.setName(item.getName());
            return itemConf;
        }
    }

    /**
     * Public because SelectFieldBeanConf.getListConf reuses it for router lists. That method
     * treats the null returned for a null path as an empty list.
     */
    public static List<SelectFieldPathItemConf> parseFieldPath(List<SelectFieldPathItem> path) {
        if (NullUtils.isNull(path)) {
            return null;
        } else {
            List<SelectFieldPathItemConf> confs = new ArrayList();
            Iterator iterator = path.iterator();

            while (iterator.hasNext()) {
                SelectFieldPathItem item = (SelectFieldPathItem) iterator.next();
                SelectFieldPathItemConf conf = new SelectFieldPathItemConf();
                conf.setFieldsText(item.getFieldsText());
                conf.setMultiPath(item.isMultiPath());
                conf.setTable(item.getTable());
                conf.setRelationship(parseRelation(item.getRelationship()));
                confs.add(conf);
            }

            return confs;
        }
    }

    /**
     * A null relationship gives a null conf. SelectFieldPathItemConf.toItem maps that back to a
     * null RelationshipBean.
     */
    private static RelationshipBeanConf parseRelation(RelationshipBean relationship) {
        if (NullUtils.isNull(relationship)) {
            return null;
        } else {
            RelationshipBeanConf conf = new RelationshipBeanConf();
            conf.setFrom(relationship.getFrom());
            conf.setTo(relationship.getTo());
            return conf;
        }
    }
}
