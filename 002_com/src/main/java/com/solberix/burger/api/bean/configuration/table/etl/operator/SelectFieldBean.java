/*
 * Field selection operator with type code 1. On top of the base operator fields it holds the list
 * of selected field items and an insertion-ordered map from string keys to lists of path items.
 * Both fields are part of equals and hashCode. clone copies the base fields through cloneValueTo,
 * then sends the item list through BeanCloneUtils.cloneBeans and the map of lists through
 * cloneBeanListMap.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectFieldBean extends AbstractOperatorBean {
    // select 选中字段列表
    private List<SelectFieldBeanItem> value;
    /**
     * Each key maps to a list of path items. LinkedHashMap keeps the order in which keys were put.
     */
    private LinkedHashMap<String, List<SelectFieldPathItem>> routersMap;

    @Override
    public int getType() {
        return 1;
    }

    public List<SelectFieldBeanItem> getValue() {
        return value;
    }

    public void setValue(List<SelectFieldBeanItem> value) {
        this.value = value;
    }

    public LinkedHashMap<String, List<SelectFieldPathItem>> getRoutersMap() {
        return routersMap;
    }

    /**
     * The parameter is named routerMap, but it sets routersMap. The reference is stored as given.
     */
    public void setRoutersMap(LinkedHashMap<String, List<SelectFieldPathItem>> routerMap) {
        this.routersMap = routerMap;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Checks its own type first, then the base fields, then the item list and the map. Any of
        // these may be null on both sides and still match.
        return obj instanceof SelectFieldBean &&
                super.equals(obj) &&
                AssistUtils.equals(value, ((SelectFieldBean) obj).value) &&
                AssistUtils.equals(routersMap, ((SelectFieldBean) obj).routersMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value, routersMap);
    }

    @Override
    public SelectFieldBean clone() {
        SelectFieldBean bean = new SelectFieldBean();
        // Base fields must be copied through cloneValueTo here, because the no-argument
        // constructor leaves them null.
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBeans(value));
        bean.setRoutersMap(BeanCloneUtils.cloneBeanListMap(routersMap));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
