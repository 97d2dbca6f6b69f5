/*
 * Produces the values that a web link click passes on, keyed by field id, and empties the values
 * of fields the user may not see. getClickValue runs four steps in order. It builds link widgets
 * from the click bean, then parses and translates the clicked values of the first one. It maps
 * each resulting field id to its real id, finds which real ids the user's business tables expose,
 * and clears the value lists of fields that are not exposed. The map from the first step is
 * changed in place and returned.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class UrlJumpValueParser {

    private WebLinkClickBean webLinkClickBean;

    private String userId;

    private WidgetCellProvider widgetCellProvider;

    /**
     * parser widget's widget content and add widget click value
     *
     * @param webLinkClickBean
     * @param userId
     */
    public UrlJumpValueParser(WebLinkClickBean webLinkClickBean, String userId, WidgetCellProvider widgetCellProvider) {
        this.webLinkClickBean = webLinkClickBean;
        this.userId = userId;
        this.widgetCellProvider = widgetCellProvider;
    }

    public Map<String, List<Object>> getClickValue() throws Exception {
        Map<String, List<Object>> orgFieldMap = getOrgFieldMap(webLinkClickBean);
        Map<String, String> fineFieldMap = getFieldMap(orgFieldMap);
        Map<String, Boolean> fieldAuthMap = getFieldAuthMap(fineFieldMap, userId);
        return getReturnMap(orgFieldMap, fieldAuthMap);
    }

    private Map<String, List<Object>> getOrgFieldMap(WebLinkClickBean webLinkClickBean) throws Exception {
        List<LinkWidget> linkWidgetList = new UrlJumpWidgetCreator(webLinkClickBean).create();
        // Only the first created link widget is used; when there is none, an empty map comes back
        // and the later steps see no fields.
        LinkWidget linkWidget = CollectionUtils.getFirstElement(linkWidgetList);
        if(CollectionUtils.isEmpty(linkWidgetList) || linkWidget == null ){
            return new HashMap<>();
        }
        // Together with the field ids, the linked widget's type decides whether the click parser
        // can read values without a query.
        int type = webLinkClickBean.getLinkedWidget().getType();
        List<String> parameterFieldIds = webLinkClickBean.getFieldIds();
        UrlJumpClickValueParser urlJumpClickValueParser = new UrlJumpClickValueParser(type, parameterFieldIds, linkWidget);
        Map<String, Set<Object>> clickValueResultMap = urlJumpClickValueParser.parserValueMap();
        UrlJumpValueTranslator urlJumpValueTranslator = new UrlJumpValueTranslator(linkWidget.getWidget(), clickValueResultMap, webLinkClickBean);
        return urlJumpValueTranslator.translate();
    }

    /**
     * Clears each list in place instead of removing the key, so a field without permission stays
     * in the result with no values.
     */
    private Map<String, List<Object>> getReturnMap(Map<String, List<Object>> listMap, Map<String, Boolean> fieldAuthMap) {
        listMap.forEach((key, value) -> {
            if (!allowedValues(key, fieldAuthMap)) {
                value.clear();
            }
        });
        return listMap;
    }

    /**
     * Keys are real field ids and values are the original ids; when two original ids share one
     * real id, the merge function keeps the later one, which does not change permission because
     * both resolve to the same real id.
     */
    private Map<String, String> getFieldMap(Map<String, List<Object>> listMap) {
        return listMap.entrySet().stream().collect(Collectors.toMap(x -> widgetCellProvider.getConfigWidgetCell().getRealFieldId(x.getKey()), Map.Entry::getKey, (oldValue, newValue) -> newValue));
    }

    private Map<String, Boolean> getFieldAuthMap(Map<String, String> fieldMap, String userId) throws Exception {
        return getFieldAuth(new ArrayList<>(fieldMap.keySet()), AuthorityUserCreator.create(userId)); //获取字段权限
    }

    /**
     * Resolves the real id again so the lookup matches the keys produced by getFieldMap.
     */
    private boolean allowedValues(String field, Map<String, Boolean> fieldAuthMap) {
        String fineFieldId = widgetCellProvider.getConfigWidgetCell().getRealFieldId(field);
        return fieldAuthMap.get(fineFieldId);
    }

    /**
     * Derives each field's table id and maps it to a business table id, then looks up each
     * distinct table once for the user and gathers the real ids of its fields; a field is allowed
     * only when its own real id is among them, so with table t returning only field a, fields a
     * and b map to true and false, and a table that is not found makes all its fields false.
     */
    private Map<String, Boolean> getFieldAuth(List<String> fieldIds, FineAuthorityUser authorityUser) throws Exception {
        List<String> tableNames = fieldIds.stream()
                .map((f) -> widgetCellProvider.getConfigWidgetCell().getFineTableId(FieldIdUtils.getTableIdByFieldID(f)))
                .distinct()
                .collect(Collectors.toList());
        Set<String> authFieldIds = new HashSet<>();
        for (String tableName : tableNames) {
            Optional<FineBusinessTable> table = DashboardCellCreator.table().getBusinessTableWithUser(tableName, authorityUser);
            table.ifPresent(fineBusinessTable -> authFieldIds.addAll(fineBusinessTable.getFields()
                    .stream()
                    .map((f) -> widgetCellProvider.getConfigWidgetCell().getRealFieldId(f.getId()))
                    .collect(Collectors.toList())));
        }
        return fieldIds.stream().collect(Collectors.toMap(f -> f, authFieldIds::contains));
    }
}
