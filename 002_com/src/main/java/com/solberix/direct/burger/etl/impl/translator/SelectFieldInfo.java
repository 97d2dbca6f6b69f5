/*
 * Holds the ordered list of field items that SelectFieldCriteriaHelper reads, built through
 * chainable add methods. Order matters because the helper keeps each item's table id and path
 * aligned by index.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectFieldInfo {
    private List<SelectFieldInfoItem> items = new ArrayList<>();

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

    public SelectFieldInfo addExtra(AnalysisField analysisField, String originFieldId) {
        items.add(SelectFieldInfoItem.createByExtra(analysisField, originFieldId));
        return this;
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Rejects indexes at or beyond the size with RuntimeEngineException; a negative index goes on
     * to the list, which throws its own exception.
     */
    public SelectFieldInfoItem get(int i) {
        if (i >= getSize()) {
            throw new RuntimeEngineException("out of size");
        }
        return items.get(i);
    }

    /**
     * Returns the backing list itself, so changes made through it change this info.
     */
    public List<SelectFieldInfoItem> getAll() {
        return items;
    }

    /**
     * Wraps each bean item with a null analysis field; null or empty input gives an empty info.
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
