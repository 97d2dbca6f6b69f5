/*
 * Collects the clicked values a URL jump needs, keyed by real field id. The constructor maps the
 * requested parameter field ids to real ids through the config widget cell. parserValueMap reads
 * values straight from the link widget's click history when every parameter belongs to the source
 * widget's table and the widget type is 4. Otherwise it runs the linked widget once through
 * LinkWidgetParserHelper and returns the LinkResult's map.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.dashboard.impl.widget.parser.link.click.ClickedValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkResult;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class UrlJumpClickValueParser {

    private int widgetType;

    private List<String> parameterFieldIds;

    private LinkWidget linkWidget;

    private Set<String> parameterRealFieldIds;

    public UrlJumpClickValueParser(int widgetType, List<String> parameterFieldIds, LinkWidget linkWidget) {
        this.widgetType = widgetType;
        this.parameterFieldIds = parameterFieldIds;
        this.linkWidget = linkWidget;
        init();
    }

    /**
     * Runs once from the constructor; ids that map to the same real id collapse into one set
     * entry, and a null parameterFieldIds throws here when stream is called.
     */
    private void init(){
        this.parameterRealFieldIds = parameterFieldIds.stream().map(x -> linkWidget.getWidget().getWidgetCellProvider().getConfigWidgetCell().getRealFieldId(x)).collect(Collectors.toSet());
    }

    /**
     * judge parser dimension id is from source
     * if from source ,then no query db from linkResult
     * else will query db
     *
     * @return
     */
    private boolean isOutOfDataBase() {
        String sourceTableId = linkWidget.getWidget().getTableId();
        // An empty parameter list gives false, so the query path is taken; otherwise the table id
        // parsed from each real field id must equal the source widget's table id.
        if (CollectionUtils.isNotEmpty(parameterFieldIds)) {
            // widget type 4 is the detail widget
            return parameterRealFieldIds.stream().map(fieldId -> FieldIdUtils.getTableIdByFieldID(fieldId))
                    .allMatch(x -> CompareUtils.isEqual(sourceTableId, x))
                    && ComparatorUtils.equals(Integer.valueOf(4), Integer.valueOf(widgetType));
        }
        return false;
    }

    public Map<String, Set<Object>> parserValueMap() throws Exception {
        if (isOutOfDataBase()) {
            FineLoggerFactory.getLogger().info("parser detail jump without query db");
            return parserDetailValueMap();
        } else {
            return parserTableValueMap(linkWidget);
        }
    }

    private Map<String, Set<Object>> parserDetailValueMap() {
        Map<String, Set<Object>> resultMap = new HashMap<>();
        Map<Integer, ClickedValue> valueMap = linkWidget.getClickValue().getClickValueMap();
        // Copies the entries into a list and starts the iterator at its end, so the walk visits
        // the last entry in the map's order first and the containsKey check keeps only that entry
        // per field; if keys iterate in ascending order, clicks on field A at keys 1 and 3 leave A
        // mapped to the values from key 3.
        ListIterator<Map.Entry<Integer, ClickedValue>> li = new ArrayList<>(valueMap.entrySet()).listIterator(valueMap.size());

        while (li.hasPrevious()) {//得到最近的一次数据值
            Map.Entry<Integer, ClickedValue> entry = li.previous();
            ClickedValue value = entry.getValue();
            String fieldId = value.getFieldId();
            // Fields outside the requested real ids are skipped, and each clicked value array
            // becomes a set, which drops repeated values.
            if (!resultMap.containsKey(fieldId) && parameterRealFieldIds.contains(fieldId)) {
                resultMap.put(fieldId, Arrays.stream(value.getValue()).collect(Collectors.toSet()));
            }
        }
        return resultMap;
    }

    private Map<String, Set<Object>> parserTableValueMap(LinkWidget linkWidget) {
        LinkResult linkResult = getLinkResult(linkWidget);
        return linkResult.getResultMap();
    }

    /**
     * Passes the click value and custom link info along, so executeLinkWidget rebuilds the target
     * widget for this particular click.
     */
    private LinkResult getLinkResult(LinkWidget linkWidget) {
        LinkComponentWidget directWidget = linkWidget.getWidget();
        return LinkWidgetParserHelper.getInstance().executeLinkWidget(directWidget, linkWidget.getClickValue(), linkWidget.getCustomLinkInfo());
    }
}
