/*
 * Builds the operator chain that adds a text filter to an analysis table, and searches a column's
 * values for a keyword. Either public filter method appends three kinds of operator to the table's
 * operator list: a group bean on the field, an optional filter that excludes already selected
 * values, and an optional keyword filter. The keyword filter either matches whole values or checks
 * containment. It then marks the last appended operator as selected. The search ranks exact
 * matches ahead of partial ones, and the row-limit method maps a limit type to a row count.
 */
package com.solberix.burger.impl.service.analysis;

import com.solberix.base.utils.KeyWordFindUtils;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionSrcValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.ViewBean;
import com.solberix.burger.api.request.configuration.table.etl.StringFilterValueRequestItem;
import com.solberix.burger.api.response.configuration.data.ColumnDataSearchResultResponseBean;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBelongFilterBean;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.core.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stateless static helpers; the only shared value is the dimension id below.
 */
public class AnalysisTableServiceHelper {

    /**
     * Random id generated once when the class loads and reused by every group bean built here,
     * both as the view's dimension entry and as the key of the dimensions map, so those two stay
     * linked.
     */
    public static final String DIMENSION_ID = UUID.randomUUID().toString();


    /**
     * 增加文本关键字包含过滤
     */
    public static FineAnalysisTable getFilterFieldAddedTableWithKeywordContain(FineAnalysisTable table, String fieldId, StringFilterValueRequestItem options) throws FineEngineException {
        // Operators are appended to the list returned by getOperatorBeans, after whatever the
        // table already holds.
        List<OperatorBean> operators = table.getOperatorBeans();
        operators.addAll(createContainOperators(fieldId, options.getKeywords(), options.getSelectedValues()));
        // Selects the last operator just appended, which is the keyword filter when keywords are
        // given, else the not-in filter, else the group bean.
        table.setSelected(operators.size() - 1);
        return table;
    }

    /**
     * 增加文本精确关键字过滤
     */
    public static FineAnalysisTable getFilterFieldAddedTableWithKeywordMatch(FineAnalysisTable table, String fieldId, StringFilterValueRequestItem options) throws FineEngineException {
        List<OperatorBean> operators = table.getOperatorBeans();
        operators.addAll(createMatchOperators(fieldId, options.getKeywords(), options.getSelectedValues()));
        // Same selection rule as the contain variant: the index of the final appended operator.
        table.setSelected(operators.size() - 1);
        return table;
    }

    /**
     * The order is fixed: group bean first, then the exclusion of selected values, then the
     * keyword filter; an empty or null list skips its filter, so the result holds one to three
     * operators.
     */
    private static List<OperatorBean> createContainOperators(String fieldId, List<String> keywords, List<String> selectedValues) throws FineEngineException {
        List<OperatorBean> operatorBeans = new ArrayList<>();
        operatorBeans.add(createSimpleStringGroupBean(fieldId));
        if (CollectionUtils.isNotEmpty(selectedValues)) {
            operatorBeans.add(createSelectedValuesNotInFilter(fieldId, selectedValues));
        }
        if (CollectionUtils.isNotEmpty(keywords)) {
            operatorBeans.add(createKeywordContainFilter(fieldId, keywords));
        }
        return operatorBeans;
    }

    /**
     * Identical to the contain chain except that the keyword step is an exact belong-filter over
     * all keywords.
     */
    private static List<OperatorBean> createMatchOperators(String fieldId, List<String> keywords, List<String> selectedValues) throws FineEngineException {
        List<OperatorBean> operatorBeans = new ArrayList<>();
        operatorBeans.add(createSimpleStringGroupBean(fieldId));
        if (CollectionUtils.isNotEmpty(selectedValues)) {
            operatorBeans.add(createSelectedValuesNotInFilter(fieldId, selectedValues));
        }
        if (CollectionUtils.isNotEmpty(keywords)) {
            operatorBeans.add(createKeywordEqualFilter(fieldId, keywords));
        }
        return operatorBeans;
    }

    /**
     * Wraps one field into a single-dimension group: the view lists the shared id, and the
     * dimensions map holds that id mapped to a dimension whose source and id are both the field
     * id.
     */
    private static GroupBean createSimpleStringGroupBean(String fieldId) {
        GroupBean groupBean = new GroupBean();
        GroupValueBean groupValueBean = new GroupValueBean();
        LinkedHashMap<String, DimensionValueBean> dimensions = new LinkedHashMap<>();
        DimensionValueBean dimensionValueBean = new DimensionValueBean();
        DimensionSrcValue dimensionSrcValue = new DimensionSrcValue();
        ViewBean viewBean = new ViewBean();
        viewBean.setDimension(Collections.singletonList(DIMENSION_ID));
        groupValueBean.setView(viewBean);
        //dimensionSrcValue
        dimensionSrcValue.setFieldId(fieldId);
        //dimensionValueBean
        dimensionValueBean.setSrc(dimensionSrcValue);
        // The display name is decoded from the field id itself, so no table lookup is needed.
        dimensionValueBean.setName(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId));
        dimensionValueBean.setId(fieldId);
        // Starts with an empty value list; no grouping values are predefined.
        dimensionValueBean.setValue(new ArrayList<>());
        dimensions.put(DIMENSION_ID, dimensionValueBean);
        groupValueBean.setDimensions(dimensions);
        groupBean.setValue(groupValueBean);
        return groupBean;
    }

    /**
     * Each filter operator wraps exactly one filter bean in a singleton list.
     */
    private static FilterOperatorBean createKeywordEqualFilter(String fieldId, List<String> keywords) {
        FilterOperatorBean keyWordFilterBean = new FilterOperatorBean();
        keyWordFilterBean.setValue(Collections.singletonList(createKeywordEqualFilterBean(fieldId, keywords)));
        return keyWordFilterBean;
    }

    /**
     * Excludes values the user has already selected, so they are not offered again.
     */
    private static FilterOperatorBean createSelectedValuesNotInFilter(String fieldId, List<String> selectedValues) {
        FilterOperatorBean keyWordFilterBean = new FilterOperatorBean();
        keyWordFilterBean.setValue(Collections.singletonList(createSelectedValuesNotInFilterBean(fieldId, selectedValues)));
        return keyWordFilterBean;
    }

    private static FilterOperatorBean createKeywordContainFilter(String fieldId, List<String> keywords) {
        FilterOperatorBean keyWordFilterBean = new FilterOperatorBean();
        // Only the first keyword is used for containment; the rest of the list is ignored here,
        // unlike the exact filter, which takes them all.
        keyWordFilterBean.setValue(Collections.singletonList(createKeywordContainFilterBean(fieldId, keywords.get(0))));
        return keyWordFilterBean;
    }

    /**
     * A belong filter passes a row whose field value equals one of the keywords.
     */
    private static FilterBean createKeywordEqualFilterBean(String fieldId, List<String> keywords) {
        StringBelongFilterBean stringBelongFilterBean = new StringBelongFilterBean();
        StringBelongFilterValueBean stringBelongFilterValueBean = new StringBelongFilterValueBean();
        stringBelongFilterValueBean.setValue(keywords);
        stringBelongFilterBean.setFilterValue(stringBelongFilterValueBean);
        stringBelongFilterBean.setFieldId(fieldId);
        return stringBelongFilterBean;
    }

    private static FilterBean createKeywordContainFilterBean(String fieldId, String keyword) {
        StringContainFilterBean stringContainFilterBean = new StringContainFilterBean();
        stringContainFilterBean.setFilterValue(keyword);
        stringContainFilterBean.setFieldId(fieldId);
        return stringContainFilterBean;
    }

    /**
     * Reuses the belong value bean inside a no-belong filter, inverting the test so the listed
     * values are dropped.
     */
    private static FilterBean createSelectedValuesNotInFilterBean(String fieldId, List<String> selectedValues) {
        StringNoBelongFilterBean stringNoBelongFilterBean = new StringNoBelongFilterBean();
        StringBelongFilterValueBean stringBelongFilterValueBean = new StringBelongFilterValueBean();
        stringBelongFilterValueBean.setValue(selectedValues);
        stringNoBelongFilterBean.setFilterValue(stringBelongFilterValueBean);
        stringNoBelongFilterBean.setFieldId(fieldId);
        return stringNoBelongFilterBean;
    }


    /**
     * 文本过滤器的值检索
     *
     * @param result  全量列内数据
     * @param keyword 关键字
     * @return ColumnDataSearchResultResponseBean 检索结果
     */
    public static ColumnDataSearchResultResponseBean getSearchResult(List<Object> result, String keyword) {
        // Caps the combined size of both result lists at 1000.
        int limitCount = 1000;
        List<Object> find = new ArrayList<Object>(limitCount);
        List<Object> match = new ArrayList<Object>(limitCount);
        for (Object value : result) {
            // Each value is compared through its string form; values that neither equal nor
            // contain the keyword are discarded.
            switch (KeyWordFindUtils.checkMatchType(value.toString(), keyword)) {
                // 1: 精确匹配, 2: 包含
                case KeyWordFindUtils.MATCH:
                    match.add(value);
                    break;
                case KeyWordFindUtils.JUST_CONTAIN:
                    find.add(value);
                    break;
                default:
                    break;
            }
            // Scanning stops only when exact matches reach the cap; partial matches are trimmed
            // afterwards instead.
            if (match.size() >= limitCount) {
                break;
            }
        }
        // Partial matches fill the room the exact ones leave: with 300 exact and 900 partial,
        // findSize is 700 and the first 700 partial values are kept, giving 1000 in all.
        int findSize = limitCount - match.size();
        if (find.size() > findSize) {
            return ColumnDataSearchResultResponseBean.create(match, find.subList(0, findSize));
        }
        return ColumnDataSearchResultResponseBean.create(match, find);
    }

    public static int getFastETLRowLimit(boolean isDataAnalysis, int limitType) {
        // -1 表示不限制行数
        if (limitType == 2) {
            // Only limit type 2 caps rows, at 5000 for data analysis and 20000 otherwise; every
            // other type returns -1.
            return isDataAnalysis ? 5000 : 20000;
        }
        return -1;
    }
}
