/*
 * Helpers that turn control-widget selections into filter building blocks. Two methods unwrap
 * value lists from string and number detail results, and two wrap selected values in tree option
 * beans. The rest resolve each control dimension to a field filter source and combine per-level
 * selections into one AND filter. parseTreeLabelFilter relies on
 * getFilterSourceByFineDimensionList keeping the order of the dimension list, since it pairs
 * values and sources by index.
 */
package com.solberix.dashboard.impl.widget.parser.filter.utils;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelOptions;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelOptionsBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeOptions;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeOptionsBean;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.foundation.api.structure.result.BINumberDetailResult;
import com.solberix.foundation.api.structure.result.BIStringControlDetailResult;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ControllerWidgetToDirectFilterUtils {

    /**
     * Returns the result's own value list when the result and its value are present; any null
     * along the way gives a new empty list.
     */
    public static List<String> getValueListFromBIStringDetailResult(BIStringControlDetailResult biStringDetailResult) {
        if (biStringDetailResult != null && biStringDetailResult.getResult() != null) {
            List<String> value = biStringDetailResult.getResult().getValue();
            if (value != null) {
                return value;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Type 4 is set on both the outer options and the inner bean; the map is passed through as
     * given.
     */
    public static TreeOptions createSelectValueTreeOptions(Map<?, ?> selectedValue) {
        TreeOptions treeOptions = new TreeOptions();
        treeOptions.setType(4);
        TreeOptionsBean bean = new TreeOptionsBean();
        bean.setSelectedValues(selectedValue);
        bean.setType(4);
        treeOptions.setTreeOptions(bean);
        return treeOptions;
    }

    public static TreeLabelOptions creteSelectValueTreeLabelOptions(List<List<String>> selectedValue) {
        TreeLabelOptions treeLabelOptions = new TreeLabelOptions();
        TreeLabelOptionsBean bean = new TreeLabelOptionsBean();
        bean.setSelectedValues(selectedValue);
        treeLabelOptions.setTreeOptions(bean);
        return treeLabelOptions;
    }

    /**
     * Same unwrapping as the string variant: the result's own list, or a new empty list on any
     * null.
     */
    public static List<String> getValueListFromBINumberDetailResult(BINumberDetailResult biNumberDetailResult) {
        if (biNumberDetailResult != null && biNumberDetailResult.getResult() != null) {
            List<String> value = biNumberDetailResult.getResult().getValue();
            if (value != null) {
                return value;
            }
        }
        return new ArrayList<>();
    }


    /**
     * 获取控件维度对应的FilterSource从配置的ConfigWidgetCell
     */
    public static List<FilterSource> getFilterSourceByFineDimensionList(List<FineDimension> dimensionList) {
        List<FilterSource> filterSources = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dimensionList)) {
            for (FineDimension fineDimension : dimensionList) {
                // The dimension's field id is mapped to a real field id through its widget cell
                // config, and the table id is derived from that real id; a null or empty list
                // gives an empty result.
                String realFieldId = WidgetCellCreator.getCellProviderByField(fineDimension.getFieldId())
                        .getConfigWidgetCell().getRealFieldId(fineDimension.getFieldId());
                filterSources.add(new DefaultFieldFilterSource(realFieldId, FieldIdUtils.getTableIdByFieldID(realFieldId)));
            }
        }
        return filterSources;
    }

    /**
     * 树状结构标签控件选择值的过滤条件
     *
     * @param values        选中的值
     * @param dimensionList 控件指定顺序的维度
     * @return 过滤条件
     */
    public static Filter parseTreeLabelFilter(List<List<String>> values, List<FineDimension> dimensionList) {
        List<Filter> filterList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(values)) {
            List<FilterSource> filterSourceList = ControllerWidgetToDirectFilterUtils.getFilterSourceByFineDimensionList(dimensionList);
            // Level i of values is matched to the i-th filter source, and an empty level is
            // skipped. A level with no source, because values has more levels than dimensions, is
            // also skipped. With values [[a],[],[b,c]] and two dimensions, only level 0 yields a
            // filter.
            for (int i = 0; i < values.size(); i++) {
                List<String> list = values.get(i);
                if (CollectionUtils.isNotEmpty(list) && filterSourceList.size() > i) {
                    Filter filter = new StringBelongFilter(filterSourceList.get(i), list, 1);
                    CollectionUtils.putIfNotNull(filterList, filter);
                }
            }
        }
        // An AndFilter is returned even when no level produced a filter, so callers always get a
        // non-null result.
        return new AndFilter(filterList);
    }
}
