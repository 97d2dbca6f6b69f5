/*
 * Persisted configuration for one selected field. It holds strings for the field, table and id, a
 * nested package conf, a list of path item confs, a list of common table names and an integer
 * group. The constructor creates every holder except field and tableName, which are set where they
 * are declared. toItem converts the whole tree into a SelectFieldBeanItem, turning nested confs
 * into API items through their own toItem methods. SelectFieldConfUtils builds instances in the
 * opposite direction.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.select;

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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SelectFieldBeanItemConf extends UniqueKey {
    @Identifier("field")
    private Conf<String> field = Holders.simple("");

    @Identifier("tableName")
    private Conf<String> tableName = Holders.simple("");

    @Identifier("pack")
    private Conf<SelectFieldPackageItemConf> pack;

    @Identifier("path")
    private ObjectColConf<Collection<SelectFieldPathItemConf>> path;

    @Identifier("commonTable")
    private ColConf<Collection<String>> commonTable;

    @Identifier("selectFieldId")
    private Conf<String> selectFieldId;

    @Identifier("group")
    private Conf<Integer> group;

    /**
     * Defaults are a new empty package conf, an empty path list, an empty common-table list, an
     * empty id and group 0. As a result, a fresh instance converts with no null nested values.
     */
    public SelectFieldBeanItemConf() {
        this.pack = Holders.obj(new SelectFieldPackageItemConf(), SelectFieldPackageItemConf.class);
        this.path = Holders.objCollection(new ArrayList(), SelectFieldPathItemConf.class, true);
        this.commonTable = Holders.collection(new ArrayList(), String.class);
        this.selectFieldId = Holders.simple("");
        this.group = Holders.simple(0);
    }

    public void setField(String field) {
        this.field.set(field);
    }

    public String getField() {
        return (String) this.field.get();
    }

    public void setTableName(String tableName) {
        this.tableName.set(tableName);
    }

    public String getTableName() {
        return (String) this.tableName.get();
    }

    public SelectFieldPackageItemConf getPack() {
        return (SelectFieldPackageItemConf) this.pack.get();
    }

    public void setPack(SelectFieldPackageItemConf pack) {
        this.pack.set(pack);
    }

    public void setPath(List<SelectFieldPathItemConf> path) {
        this.path.set(path);
    }

    public List<SelectFieldPathItemConf> getPath() {
        return (List<SelectFieldPathItemConf>) this.path.get();
    }

    public void setCommonTable(List<String> commonTable) {
        this.commonTable.set(commonTable);
    }

    public List<String> getCommonTable() {
        return (List<String>) this.commonTable.get();
    }

    public void setGroup(int group) {
        this.group.set(group);
    }

    public int getGroup() {
        // The Integer from the holder is unboxed, so a stored null would throw
        // NullPointerException. The default of 0 keeps a fresh instance readable.
        return (Integer) this.group.get();
    }

    public String getSelectFieldId() {
        return (String) this.selectFieldId.get();
    }

    public void setSelectFieldId(String selectFieldId) {
        this.selectFieldId.set(selectFieldId);
    }

    public SelectFieldBeanItem toItem() {
        SelectFieldBeanItem item = new SelectFieldBeanItem();
        item.setCommonTable(this.getCommonTable());
        item.setTableName(this.getTableName());
        SelectFieldPackageItemConf packConf = this.getPack();
        // The pack can be null when SelectFieldConfUtils.parsePackage received no package. In that
        // case the item gets a null pack instead of failing.
        item.setPack(packConf == null ? null : packConf.toItem());
        item.setGroup(this.getGroup());
        item.setField(this.getField());
        item.setSelectFieldId(this.getSelectFieldId());
        // Each path conf is converted in stored order into a LinkedList. An empty path gives an
        // empty list.
        List<SelectFieldPathItemConf> pathConfs = this.getPath();
        List<SelectFieldPathItem> paths = new LinkedList();
        Iterator iterator = pathConfs.iterator();

        while (iterator.hasNext()) {
            SelectFieldPathItemConf pathConf = (SelectFieldPathItemConf) iterator.next();
            paths.add(pathConf.toItem());
        }

        item.setPath(paths);
        return item;
    }
}
