/*
 * Builds a prefixed name for a selected field from the relation path that reaches it, and decides
 * whether such a prefix is wanted. getPostPath walks the path items in order and skips any item
 * whose relationship lacks from or to fields. For each remaining item it appends the decoded
 * target field names plus PATH_SLASH, then appends the field's own name. needPostPath is true only
 * for a non-empty path whose items are all flagged multi-path.
 */
package com.solberix.burger.etl.impl.translator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class SelectFieldPostPathUtils {
    private static final String PATH_SLASH = "·";
    private static final String LEFT_BRACKET = "(";
    private static final String RIGHT_BRACKET = ")";

    public static boolean needPostPath(SelectFieldBeanItem item) {
        if (CollectionUtils.isEmpty(item.getPath()))
            return false;
        return isMultiPathConfiged(item);
    }

    private static boolean isMultiPathConfiged(SelectFieldBeanItem item) {
        for (SelectFieldPathItem pathItem : item.getPath()) {
            if (!pathItem.isMultiPath()) {
                return false;
            }
        }
        return true;
    }

    public static String getPostPath(String name, SelectFieldBeanItem item) {
        return getPostPathByItem(item.getPath()) + name;
    }

    private static String getPostPathByItem(List<SelectFieldPathItem> items) {
        StringBuilder result = new StringBuilder();
        if (CollectionUtils.isNotEmpty(items)) {
            for (SelectFieldPathItem item : items) {
                if (isUnusedPathItem(item))
                    continue;
                List<String> toNames = item.getRelationship().getTo();
                // Each kept item ends with the separator, so targets x then y for field n give x,
                // PATH_SLASH, y, PATH_SLASH, n.
                result.append(getRelateFieldName(toNames)).append(PATH_SLASH);
            }
        }
        return result.toString();
    }

    private static String getRelateFieldName(List<String> toNames) {
        if (CollectionUtils.isEmpty(toNames)) {
            throw new RuntimeEngineException("wrong relation fields");
        }
        // One target is written bare; targets a and b give LEFT_BRACKET, a, PATH_SLASH, b,
        // RIGHT_BRACKET.
        if (toNames.size() == 1) {
            return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(toNames.get(0));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(LEFT_BRACKET);
        for (int i = 0; i < toNames.size(); i++) {
            sb.append(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(toNames.get(i)));
            if (i < toNames.size() - 1) {
                sb.append(PATH_SLASH);
            }
        }
        return sb.append(RIGHT_BRACKET).toString();
    }

    public static boolean isUnusedPathItem(SelectFieldPathItem item) {
        List<String> primeFieldIds = item.getRelationship().getTo();
        List<String> attachFieldIds = item.getRelationship().getFrom();
        // An empty side marks the item unused, so getPostPathByItem skips it before
        // getRelateFieldName could throw on an empty target list.
        return CollectionUtils.isEmpty(primeFieldIds) || CollectionUtils.isEmpty(attachFieldIds);
    }
}
