/*
 * Builds the in-memory grouping description that the fast engine needs from an ETL group operator.
 * Group projections become GroupFields and aggregate summaries become SummaryFields. Each field
 * gets an origin name and a display name: the projection's outer alias is looked up among the
 * operator's group column beans, and when no bean matches, the alias serves as both names. It also
 * decides whether custom grouping is required and wraps the operator's custom group info for
 * in-memory use.
 */
package com.solberix.spider.impl.fast.engine.driver.uitls;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.group.MemCustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.impl.etl.fast.utils.ETLGroupDriverUtils;
import com.solberix.spider.impl.fast.info.group.GroupField;
import com.solberix.spider.impl.fast.info.group.MemGroupInfo;
import com.solberix.spider.impl.fast.info.group.SummaryField;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class FastETLGroupDriverUtils {

    public static MemGroupInfo buildMemGroupInfo(ETLGroupOperator etlGroupOperator) {
        final List<GroupField> groupFields = buildGroupFieldList(etlGroupOperator.getGroups(), etlGroupOperator.getGroupBeans(), etlGroupOperator.getSummaryBeans().size());
        final List<SummaryField> summaryFields = buildSummaryFieldList(etlGroupOperator.getSummaryBeans(), etlGroupOperator.getGroupBeans());
        return new MemGroupInfo(groupFields, summaryFields);
    }

    /**
     * Produces one SummaryField per summary bean, in the beans' order. A null or empty summary
     * list yields a new empty list rather than null, so MemGroupInfo always receives a list.
     */
    private static List<SummaryField> buildSummaryFieldList(
            List<SummaryBean> summaryBeanList,
            List<GroupColumnBean> groupColumnBeanList) {
        if (CollectionUtils.isEmpty(summaryBeanList)) {
            return new ArrayList<>();
        }
        return summaryBeanList.stream().map(summaryBean -> {
            AggregateFunctionProjection projection = summaryBean.getAggregateFunctionProjection();
            String alias = ETLGroupDriverUtils.getOuterProjectionAlias(projection);
            // Matching is by the alias of the outermost projection, so an aggregate wrapped in an
            // outer alias is found under that alias and not under its inner field name.
            GroupColumnBean groupColumnBean = ETLGroupDriverUtils.findGroupColumnBean(groupColumnBeanList, alias);
            // For example, if the alias is "amount" and no bean matches, the result is
            // SummaryField("amount", "amount", projection); with a match, the bean's origin and
            // show names are used instead.
            String name = groupColumnBean == null ? alias : groupColumnBean.getCustomGroupColumnInfo().getFieldOriginName();
            String showName = groupColumnBean == null ? alias : groupColumnBean.getCustomGroupColumnInfo().getFieldShowName();
            return new SummaryField(showName, name, projection);
        }).collect(Collectors.toList());
    }

    /**
     * Mirrors buildSummaryFieldList for group projections: one GroupField per Group, in order,
     * with names resolved the same way, and an empty list for null or empty input.
     */
    private static List<GroupField> buildGroupFieldList(
            List<Group> groupList,
            List<GroupColumnBean> groupColumnBeanList,
            int summarySize) {
        if (CollectionUtils.isEmpty(groupList)) {
            return new ArrayList<>();
        }
        return groupList.stream().map(group -> {
            Projection projection = group.getProjection();
            String alias = ETLGroupDriverUtils.getOuterProjectionAlias(projection);
            GroupColumnBean groupColumnBean = ETLGroupDriverUtils.findGroupColumnBean(groupColumnBeanList, alias);
            String name = groupColumnBean == null ? alias : groupColumnBean.getCustomGroupColumnInfo().getFieldOriginName();
            String showName = groupColumnBean == null ? alias : groupColumnBean.getCustomGroupColumnInfo().getFieldShowName();
            return new GroupField(showName, name, projection);
        }).collect(Collectors.toList());
    }


    /**
     * Returns true only if at least one non-null bean reports isNeedCustomGroup. Null entries are
     * skipped, and a null or empty list means no custom grouping is needed.
     */
    public static boolean needDealCustomGroup(List<GroupColumnBean> groupColumnBeanList) {
        if (com.solberix.utils.CollectionUtils.isEmpty(groupColumnBeanList)) {
            return false;
        } else {
            return groupColumnBeanList.stream().filter(Objects::nonNull).anyMatch(GroupColumnBean::isNeedCustomGroup);
        }
    }

    /**
     * The custom group info is built entirely by ETLGroupDriverUtils; this method only wraps it in
     * the in-memory variant.
     */
    public static MemCustomGroupInfo buildMemCustomGroupInfo(ETLGroupOperator etlGroupOperator) {
        return new MemCustomGroupInfo(ETLGroupDriverUtils.buildCustomGroupInfoImpl(etlGroupOperator));
    }

}
