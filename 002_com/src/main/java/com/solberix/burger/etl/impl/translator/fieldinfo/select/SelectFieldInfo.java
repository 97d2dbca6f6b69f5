/*
 * Keeps an ordered list of select items. Each item either wraps a configured SelectFieldBeanItem
 * or is an extra field tied to an aggregation field id. The builder methods return this, so calls
 * can be chained.
 */
package com.solberix.burger.etl.impl.translator.fieldinfo.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectFieldInfo {

    private List<SelectFieldInfoItem> items = new ArrayList<SelectFieldInfoItem>();

    public SelectFieldInfo add(SelectFieldInfoItem item) {
        items.add(item);
        return this;
    }

    public SelectFieldInfo addAll(Collection<SelectFieldInfoItem> items) {
        this.items.addAll(items);
        return this;
    }

    public SelectFieldInfo addFineItem(AnalysisField analysisField, SelectFieldBeanItem fineSelectFieldItem) {
        items.add(SelectFieldInfoItem.createByFineItem(analysisField, fineSelectFieldItem));
        return this;
    }

    public SelectFieldInfo addExtra(AnalysisField analysisField, String aggregationFieldId) {
        items.add(SelectFieldInfoItem.createByExtra(analysisField, aggregationFieldId));
        return this;
    }


    public int getSize() {
        return items.size();
    }

    /**
     * An index at or past the size raises RuntimeEngineException. A negative index is passed on to
     * the list, which throws IndexOutOfBoundsException.
     */
    public SelectFieldInfoItem get(int i) {
        if (i >= getSize()) {
            throw new RuntimeEngineException("out of size");
        }
        return items.get(i);
    }

    /**
     * Returns the live list, so changes made by callers show up here.
     */
    public List<SelectFieldInfoItem> getAll() {
        return items;
    }


    /**
     * Every bean item is wrapped with a null AnalysisField. When CollectionUtils.isNotEmpty
     * rejects values, the result has no items.
     */
    public static SelectFieldInfo createWithFineItems(List<SelectFieldBeanItem> values) {
        SelectFieldInfo info = new SelectFieldInfo();
        if (CollectionUtils.isNotEmpty(values)) {
            for (SelectFieldBeanItem value : values) {
                info.addFineItem(null, value);
            }
        }
        return info;
    }
}
