/*
 * Rewrites the id of each sort item of a SortBean through the inherited transferFieldId and
 * returns the same bean.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class SortBeanTableIdTranslator extends AbstractOperatorTableIdTranslator {
    private SortBean sortBean;

    public SortBeanTableIdTranslator(String tableName, SortBean sortBean, String oldTableName) {
        super(tableName, oldTableName);
        this.sortBean = sortBean;
    }

    /**
     * A null-reported item list leaves the bean unchanged; otherwise the value becomes a new list
     * holding the same items in the same order.
     */
    @Override
    public OperatorBean translate() {
        List<SortBeanItem> value = sortBean.getValue();
        if (!NullUtils.isNull(value)) {
            List<SortBeanItem> sortBeanItems = translateSortBeanItem(value);
            sortBean.setValue(sortBeanItems);
        }
        return sortBean;
    }

    /**
     * Items are changed in place before being copied, so the original list also shows the new ids.
     */
    private List<SortBeanItem> translateSortBeanItem(List<SortBeanItem> value) {
        List<SortBeanItem> sortBeanItems = new ArrayList<SortBeanItem>();
        for (SortBeanItem item : value) {
            item.setId(transferFieldId(item.getId()));
            sortBeanItems.add(item);
        }
        return sortBeanItems;
    }

}
