/*
 * Builds a name prefix for a field selected through relation paths, so that fields selected across
 * many-to-many relations get distinct names. needPostPath decides whether a prefix applies: only
 * when the path list is non-empty and every path item is flagged as multi-path. getPostPath then
 * builds the prefix from each path item whose relationship has both from and to fields. For each
 * such item it adds the decoded target field name or names, then the separator, and finally
 * appends the field name.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class SelectFieldPostPathUtils {
    /**
     * Separator placed after each path segment and between several target fields inside brackets.
     */
    private static final String PATH_SLASH = "·";
    private static final String LEFT_BRACKET = "(";
    private static final String RIGHT_BRACKET = ")";

    /**
     * 字段选择时，路径中每一项都是多关联时才需要路径前缀
     *
     * @param item 选择的字段
     * @return 是否需要多关联
     */
    public static boolean needPostPath(SelectFieldBeanItem item) {
        if (CollectionUtils.isEmpty(item.getPath())) {
            return false;
        }
        return isMultiPathConfiged(item);
    }

    /**
     * Stops at the first item not flagged multi-path; an empty list would give true here, which is
     * why needPostPath rejects it first.
     */
    private static boolean isMultiPathConfiged(SelectFieldBeanItem item) {
        for (SelectFieldPathItem path : item.getPath()) {
            if (!path.isMultiPath()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过字段给出的路径定义生成多对多关联选字段时的名称
     *
     * @return 路径加字段名，例如a·name
     */
    public static String getPostPath(String fieldName, SelectFieldBeanItem item) {
        return getPostPathByItem(item.getPath()) + fieldName;
    }

    /**
     * Skipped items add nothing, and a null or empty list gives "", so getPostPath then returns
     * the bare field name. Example: items with targets [a] and [b, c] give "a·(b·c)·".
     */
    private static String getPostPathByItem(List<SelectFieldPathItem> pathItems) {
        StringBuilder postPathBuilder = new StringBuilder();
        if (CollectionUtils.isNotEmpty(pathItems)) {
            for (SelectFieldPathItem pathItem : pathItems) {
                if (isUnusedPathItem(pathItem)) {
                    continue;
                }
                List<String> toFields = pathItem.getRelationship().getTo();
                String path = getRelateFieldName(toFields);
                postPathBuilder.append(path).append(PATH_SLASH);
            }
        }
        return postPathBuilder.toString();
    }


    /**
     * One target gives its decoded name and several give "(x·y)". The empty case throws, but
     * getPostPathByItem filters such items out beforehand.
     */
    private static String getRelateFieldName(List<String> toFields) {
        if (CollectionUtils.isEmpty(toFields)) {
            throw new RuntimeEngineException("wrong relation fields");
        } else if (toFields.size() == 1) {
            return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(toFields.get(0));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(LEFT_BRACKET);
            for (int i = 0; i < toFields.size(); i++) {
                sb.append(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(toFields.get(i)));
                if (i < toFields.size() - 1) {
                    sb.append(PATH_SLASH);
                }
            }
            return sb.append(RIGHT_BRACKET).toString();
        }
    }

    /**
     * 判断关联规则是否是一个无用的规则（主字段或从字段为空）
     */
    public static boolean isUnusedPathItem(SelectFieldPathItem item) {
        // An item counts as unused when either its "to" (prime) list or its "from" (attach) list
        // is empty.
        List<String> primeFields = item.getRelationship().getTo();
        List<String> attachFields = item.getRelationship().getFrom();
        return CollectionUtils.isEmpty(primeFields) || CollectionUtils.isEmpty(attachFields);
    }
}
