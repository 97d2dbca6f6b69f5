/*
 * Turns the values gathered for a URL jump into a list of parameter values for each requested
 * field. For each field id, translate() resolves the real field id through the widget's cell
 * config and reads that field's value set from the link result map. It formats the values with a
 * formatter chosen from the matching date dimension's group. For non-detail widgets, when actual
 * values are not requested, it then replaces the values with their custom group names. The
 * dimension list, result map and field list are set at construction and only read afterwards, and
 * each stage is logged.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.type.Type;
import com.solberix.base.impl.utils.DimensionCustomGroupVisitor;
import com.solberix.constant.Constants;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.output.UrlJumpDateOutputFormatterFactory;
import com.solberix.dashboard.impl.widget.parser.link.output.UrlJumpOutputFormatter;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class UrlJumpValueTranslator {
    /**
     * Tags written into the log lines so the three stages of translate() can be told apart.
     */
    private final static String ORIGINAL = "original";
    private final static String DATEGROUP = "dategroup";
    private final static String GROUPNAME = "groupname";
    private List<Dimension> dimensionList;
    /**
     * Values keyed by real field id, whereas the field list and the returned map use the field ids
     * as requested.
     */
    private Map<String, Set<Object>> linkResultMap;
    private List<String> fields;
    private LinkComponentWidget widget;
    /**
     * When true, group names are not substituted and the formatted values are returned as they
     * are; the first constructor leaves it false.
     */
    private boolean needActual;

    /**
     * Leaves widget null and needActual false; translate() resolves field ids through the widget,
     * which only the second constructor sets.
     */
    public UrlJumpValueTranslator(List<Dimension> dimensionList,
                                  Map<String, Set<Object>> linkResultMap, List<String> fields) {
        this.dimensionList = dimensionList;
        this.linkResultMap = linkResultMap;
        this.fields = fields;
    }

    public UrlJumpValueTranslator(LinkComponentWidget widget,
                                  Map<String, Set<Object>> linkResultMap, WebLinkClickBean webLinkClickBean) {
        this.widget = widget;
        this.dimensionList = widget.getDimensions();
        this.linkResultMap = linkResultMap;
        this.fields = webLinkClickBean.getFieldIds();
        this.needActual = webLinkClickBean.isNeedActual();
    }

    /**
     * Logs the value list under the field name derived from the field id, one line per stage.
     */
    private void printJumpValue(String tag, String field, List<Object> value) {
        String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(field);
        FineLoggerFactory.getLogger().info("tag : {} jump field : {} , values : {} "
                , tag, fieldName, Arrays.toString(value.toArray()));
    }

    /**
     * Returns a map keyed by the requested field ids. It is empty when either the field list or
     * the result map is null, and a field with no entry in the result map gets an empty list
     * instead of being left out.
     */
    public Map<String, List<Object>> translate() {
        Map<String, List<Object>> map = new HashMap<String, List<Object>>();
        if (fields != null && linkResultMap != null) {
            for (String fieldId : fields) {
                String realFieldId = widget.getWidgetCellProvider().getConfigWidgetCell().getRealFieldId(fieldId);
                Set<Object> fieldValues = linkResultMap.get(realFieldId);
                // Copying into a new list lets the later stages iterate and rebuild without
                // touching the set held in the shared result map.
                List<Object> values = fieldValues == null ? new ArrayList<Object>() : new ArrayList<Object>(fieldValues);
                printJumpValue(ORIGINAL, fieldId, values);
                // The date group of the first matching date dimension picks the formatter; a field
                // with no date dimension passes the null-int group to the factory.
                int dateGroup = getDimensionDateGroupByFieldId(realFieldId);
                UrlJumpOutputFormatter formatter = UrlJumpDateOutputFormatterFactory.getInstance()
                        .getUrlJumpOutputFormatter(dateGroup);
                List<Object> dateGroupValue = formatJumpUrlOutPutValues(values, formatter);
                printJumpValue(DATEGROUP, fieldId, dateGroupValue);
                // Group naming is skipped for detail widgets, for a null widget and when actual
                // values are requested.
                if (!isDetailWidget(widget) && !needActual) {
                    List<Object> groupValue = getCustomGroupColumnName(realFieldId, dateGroupValue);
                    printJumpValue(GROUPNAME, fieldId, groupValue);
                    map.put(fieldId, groupValue);
                } else {
                    map.put(fieldId, dateGroupValue);
                }
            }
        }
        return map;
    }

    /**
     * A null widget counts as a detail widget, so group names are never applied without one.
     */
    private boolean isDetailWidget(AbstractComponentWidget widget) {
        return widget == null || widget.getType().equals(Type.DETAIL);
    }

    /**
     * Formats each value and collects the results in a hash set, so inputs that format to the same
     * output appear only once in the list. The input order is not kept.
     */
    private List<Object> formatJumpUrlOutPutValues(List<Object> values, UrlJumpOutputFormatter formatter) {
        Set<Object> formatValues = new HashSet<Object>();
        if (values != null && values.size() > 0) {
            for (Object object : values) {
                formatValues.add(formatter.format(object));
            }
        }
        return new ArrayList<Object>(formatValues);
    }

    /**
     * Scans the dimensions in order and returns at the first one whose field id matches and which
     * is a DateDimension; a matching non-date dimension does not stop the scan. The group type is
     * translated into the int that the formatter factory takes.
     */
    private int getDimensionDateGroupByFieldId(String realFieldId) {
        if (CollectionUtils.isNotEmpty(dimensionList)) {
            for (Dimension dimension : dimensionList) {
                if (CompareUtils.isEqual(dimension.getFieldId(), realFieldId)) {
                    if (dimension instanceof DateDimension) {
                        DateWidgetGroup group = ((DateDimension) dimension).getGroup();
                        return WidgetTypeTranslator.translateDateGroup(group.getType());
                    }
                }
            }
        }
        return Constants.Null.INT;
    }

    /**
     * Group names come only from the first matching CommonDimension; if there is no such dimension
     * the values come back unchanged.
     */
    private List<Object> getCustomGroupColumnName(String realFieldId, List<Object> value) {
        if (CollectionUtils.isNotEmpty(dimensionList)) {
            for (Dimension dimension : dimensionList) {
                if (CompareUtils.isEqual(dimension.getFieldId(), realFieldId)) {
                    if (dimension instanceof CommonDimension) {
                        return getCustomGroupColumnName(value, dimension);
                    }
                }
            }
        }
        return value;
    }

    /**
     * The visitor yields the dimension's custom group column, if it has one. Each value is mapped
     * to the group it belongs to, and duplicates are dropped in first-seen order, so values a and
     * b that both belong to group G give the single entry G. Without a group column the list is
     * returned as it is.
     */
    private List<Object> getCustomGroupColumnName(List<Object> value, Dimension dimension) {
        Optional<CustomGroupColumn> customGroupColumn = dimension.accept(new DimensionCustomGroupVisitor());
        return customGroupColumn.map(groupColumn -> value.stream().map(groupColumn::getBelongToGroup).distinct().collect(Collectors.<Object>toList())).orElse(value);
    }

    private void addValueByGroupName(List<Object> value, Map<String, List<Object>> customMap, CustomGroupColumn groupColumn, List<Object> noGroupAndNoOtherValue) {
        List<CustomGroup> customGroupList = groupColumn.getCustomGroups();
        for (Object o : value) {
            String groupName = getGroupName(customGroupList, o);
            if (groupName != null) {
                addValueToMap(customMap, o, groupName);
            } else {
                if (groupColumn.isUserOthers()) {
                    addValueToMap(customMap, o, groupColumn.getOtherName());
                } else {
                    noGroupAndNoOtherValue.add(o);
                }
            }
        }
    }

    private String getGroupName(List<CustomGroup> customGroupList, Object value) {
        return customGroupList.stream().filter(x -> x.belongToGroup(value))
                .map(CustomGroup::getGroupName).findFirst().orElse(null);
    }

    private void addValueToMap(Map<String, List<Object>> map, Object value, String groupName) {
        if (map.get(groupName) != null) {
            map.get(groupName).add(value);
        } else {
            List<Object> list = new ArrayList<Object>();
            list.add(value);
            map.put(groupName, list);
        }
    }
}
