/*
 * Describes one selected field. It holds the field and table names, a package bean, a path of
 * SelectFieldPathItem beans, a list of common table strings, an id and an int group. equals and
 * hashCode use all seven fields. clone copies each field, choosing the BeanCloneUtils helper that
 * suits its shape, so the copy compares equal to the source. The nested pack and path beans bring
 * their own equals and clone into these results.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.select;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SelectFieldBeanItem implements Bean {
    private String field;
    private String tableName;
    private SelectFieldPackageItem pack;
    //这个是路径
    private List<SelectFieldPathItem> path;
    /**
     * A plain string list. Unlike path, it holds no beans, so clone treats it with the general
     * BeanCloneUtils.clone helper.
     */
    private List<String> commonTable;
    private String selectFieldId;
    private int group;


    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public List<SelectFieldPathItem> getPath() {
        return path;
    }

    public void setPath(List<SelectFieldPathItem> path) {
        this.path = path;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getCommonTable() {
        return commonTable;
    }

    public void setCommonTable(List<String> commonTable) {
        this.commonTable = commonTable;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getSelectFieldId() {
        return selectFieldId;
    }

    public void setSelectFieldId(String selectFieldId) {
        this.selectFieldId = selectFieldId;
    }

    public SelectFieldPackageItem getPack() {
        return pack;
    }

    public void setPack(SelectFieldPackageItem pack) {
        this.pack = pack;
    }

    @Override
    public boolean equals(Object o) {
        // Every one of the seven fields must match, including the nested pack bean and the path
        // list. This relies on those beans' own equals. hashCode combines the same seven fields,
        // so the two stay consistent.
        return o instanceof SelectFieldBeanItem && AssistUtils.equals(group, ((SelectFieldBeanItem) o).group) &&
                AssistUtils.equals(field, ((SelectFieldBeanItem) o).field) &&
                AssistUtils.equals(tableName, ((SelectFieldBeanItem) o).tableName) &&
                AssistUtils.equals(pack, ((SelectFieldBeanItem) o).pack) &&
                AssistUtils.equals(path, ((SelectFieldBeanItem) o).path) &&
                AssistUtils.equals(commonTable, ((SelectFieldBeanItem) o).commonTable) &&
                AssistUtils.equals(selectFieldId, ((SelectFieldBeanItem) o).selectFieldId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(group, field, tableName, pack, path, commonTable, selectFieldId);
    }

    @Override
    public SelectFieldBeanItem clone() {
        SelectFieldBeanItem bean = new SelectFieldBeanItem();
        // The strings field, tableName and selectFieldId, and the int group are assigned directly,
        // because they are immutable or primitive.
        bean.setField(field);
        bean.setTableName(tableName);
        bean.setCommonTable(BeanCloneUtils.clone(commonTable));
        // The single package bean and the list of path beans each go through the BeanCloneUtils
        // helper for their shape, cloneBean and cloneBeans.
        bean.setPack(BeanCloneUtils.cloneBean(pack));
        bean.setPath(BeanCloneUtils.cloneBeans(path));
        bean.setGroup(group);
        bean.setSelectFieldId(selectFieldId);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
