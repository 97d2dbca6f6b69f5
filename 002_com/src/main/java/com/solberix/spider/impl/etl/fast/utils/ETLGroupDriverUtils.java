/*
 * Derives custom-grouping info for an ETL group operator. For each group projection it resolves a
 * field name, looks up the group column bean whose field show name equals that name, and records
 * which group positions need custom grouping. The name lookup prefers an alias found through
 * ProjectionFieldAliasVisitor and falls back to ProjectionFieldNameVisitor when that alias is
 * empty.
 */
package com.solberix.spider.impl.etl.fast.utils;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ETLGroupDriverUtils {
    public static CustomGroupInfo buildMemCustomGroupInfo(ETLGroupOperator etlGroupOperator) {
        return buildCustomGroupInfoImpl(etlGroupOperator);
    }

    public static CustomGroupInfoImpl buildCustomGroupInfoImpl(ETLGroupOperator etlGroupOperator) {
        Map<Integer, CustomGroupColumn> customGroupColumnMap = new HashMap<>();
        // Holds one flag per group position, where 1 means custom grouping. With groups [a, b, c]
        // and only b's bean needing it, the result is flags [0, 1, 0] and the map {1: b's custom
        // group column}.
        int[] customGroupColumns = new int[etlGroupOperator.getGroups().size()];
        Arrays.fill(customGroupColumns, 0);
        for (int i = 0; i < etlGroupOperator.getGroups().size(); i++) {
            Projection projection = etlGroupOperator.getGroups().get(i).getProjection();
            String alias = getProjectionFieldName(projection);
            // A group without a matching bean, or whose bean does not need custom grouping, keeps
            // flag 0 and gets no map entry.
            GroupColumnBean groupColumnBean = findGroupColumnBean(etlGroupOperator.getGroupBeans(), alias);
            if (groupColumnBean != null && groupColumnBean.isNeedCustomGroup()) {
                customGroupColumns[i] = 1;
                customGroupColumnMap.put(i, groupColumnBean.getCustomGroupColumnInfo().getCustomGroupColumn());
            }
        }
        return new CustomGroupInfoImpl(customGroupColumns, customGroupColumnMap);
    }

    public static GroupColumnBean findGroupColumnBean(List<GroupColumnBean> groupColumnBeanList, String alias) {
        if (CollectionUtils.isEmpty(groupColumnBeanList)) {
            return null;
        } else {
            // If several beans share the same show name, the first one in list order wins.
            return groupColumnBeanList.stream().filter(groupColumnBean -> CompareUtils.isEqual(groupColumnBean.getCustomGroupColumnInfo().getFieldShowName(), alias))
                    .findFirst().orElse(null);
        }
    }

    public static String getOuterProjectionAlias(Projection projection) {
        String alias = projection.getAlias();
        // Unlike getProjectionFieldName, this checks only the projection's own alias and not one
        // nested inside wrappers.
        return StringUtils.isEmpty(alias) ? projection.accept(new ProjectionFieldNameVisitor()) : alias;
    }

    public static String getProjectionFieldName(Projection projection) {
        // Formula projections make this visitor throw, so this method fails for them instead of
        // falling back to the field name.
        String alias = projection.accept(new ProjectionFieldAliasVisitor());
        return StringUtils.isEmpty(alias) ? projection.accept(new ProjectionFieldNameVisitor()) : alias;
    }
}
