/*
 * Stores one selected field of a select-field operator and converts it to a SelectFieldBeanItem
 * through toItem. The settings are a field name, a table name, a package object, a path of steps,
 * a list of common table names, an id and a group number. The package and each path step are
 * stored objects themselves (SelectFieldPackageItemConf and SelectFieldPathItemConf) with their
 * own toItem methods. toItem therefore walks down through them to build plain bean objects.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SelectFieldBeanItemConf extends UniqueKey {

    @Identifier("field")
    private Conf<String> field = Holders.simple("");
    @Identifier("tableName")
    private Conf<String> tableName = Holders.simple("");
    /**
     * Starts as a default SelectFieldPackageItemConf rather than null, although toItem still
     * checks for a null package.
     */
    @Identifier("pack")
    private Conf<SelectFieldPackageItemConf> pack = Holders.obj(new SelectFieldPackageItemConf(), SelectFieldPackageItemConf.class);
    @Identifier("path")
    private ObjectColConf<Collection<SelectFieldPathItemConf>> path = Holders.objCollection(new ArrayList<>(), SelectFieldPathItemConf.class, true);
    @Identifier("commonTable")
    private ColConf<Collection<String>> commonTable = Holders.collection(new ArrayList<>(), String.class);
    @Identifier("selectFieldId")
    private Conf<String> selectFieldId = Holders.simple("");
    /**
     * The group is an integer that defaults to 0 and is passed to the item unchanged.
     */
    @Identifier("group")
    private Conf<Integer> group = Holders.simple(0);

    public void setField(String field) {
        this.field.set(field);
    }

    public String getField() {
        return field.get();
    }

    public void setTableName(String tableName) {
        this.tableName.set(tableName);
    }

    public String getTableName() {
        return tableName.get();
    }

    public SelectFieldPackageItemConf getPack() {
        return pack.get();
    }

    public void setPack(SelectFieldPackageItemConf pack) {
        this.pack.set(pack);
    }

    /**
     * Replaces the whole path, so the list passed in becomes the full stored sequence of steps.
     */
    public void setPath(List<SelectFieldPathItemConf> path) {
        this.path.set(path);
    }

    public List<SelectFieldPathItemConf> getPath() {
        return (List<SelectFieldPathItemConf>) path.get();
    }

    public void setCommonTable(List<String> commonTable) {
        this.commonTable.set(commonTable);
    }

    public List<String> getCommonTable() {
        return (List<String>) commonTable.get();
    }

    public void setGroup(int group) {
        this.group.set(group);
    }

    public int getGroup() {
        return group.get();
    }

    public String getSelectFieldId() {
        return selectFieldId.get();
    }

    public void setSelectFieldId(String selectFieldId) {
        this.selectFieldId.set(selectFieldId);
    }

    /**
     * A null package, as stored for an item without one, gives a null package item. Path entries are
     * converted one by one in order, so the item keeps the stored sequence, and an empty path
     * gives an empty list.
     */
    public SelectFieldBeanItem toItem() {
        SelectFieldBeanItem item = new SelectFieldBeanItem();
        // The common table list is handed over as getCommonTable returns it and is not copied
        // here.
        item.setCommonTable(getCommonTable());
        item.setTableName(getTableName());
        SelectFieldPackageItemConf packConf = getPack();
        item.setPack(packConf == null ? null : packConf.toItem());
        item.setGroup(getGroup());
        item.setField(getField());
        item.setSelectFieldId(getSelectFieldId());
        List<SelectFieldPathItemConf> pathConfs = getPath();
        List<SelectFieldPathItem> paths = new LinkedList<>();
        // Each step converts through SelectFieldPathItemConf.toItem, which also turns the step's
        // relationship into a RelationshipBean; a path [S1, S2] gives [S1.toItem(), S2.toItem()].
        for (SelectFieldPathItemConf pathConf : pathConfs) {
            paths.add(pathConf.toItem());
        }
        item.setPath(paths);
        return item;
    }

}
