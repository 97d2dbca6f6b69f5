/*
 * Adapts an ETL group operator. A handler wraps it, and the operation is a GROUP flow operation
 * unless some summary needs summary computation. The criteria builder handler either folds the
 * grouping into the builder's criteria or passes the operator to buildAndAdd unchanged. Folding
 * happens only when every group column's origin field name is among the builder projections'
 * names. When folded, each group projection and each summary aggregate is rebuilt over the builder
 * projection whose alias equals its field name, keeping its own alias. Those results then replace
 * the builder's projections before the builder is built.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.ReplaceProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.impl.criteria.ProjectionAliasUpdater;
import com.solberix.spider.impl.etl.fast.utils.ETLGroupDriverUtils;
import com.solberix.spider.impl.etl.handler.ETLGroupHandler;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.fixed.DefualtOperation;
import com.solberix.spider.impl.strategy.etl.flow.GroupOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilder;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public class ETLGroupDriver implements ETLDriver<ETLGroupOperator> {
    @Override
    public ETLHandler getETLHandle(ETLGroupOperator operator) {
        return new ETLGroupHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLGroupOperator operator) {
        // The first summary that needs summary computation switches the whole operator to the
        // fixed default operation with UNDEFINED_TYPE. With no such summary, or no summaries at
        // all, it stays a GROUP operation.
        List<SummaryBean> summaryBeans = operator.getSummaryBeans();
        for (SummaryBean summaryBean : summaryBeans) {
            if (summaryBean.isNeedSummaryCompute()) {
                return new DefualtOperation(operator, ETLOperationType.UNDEFINED_TYPE);
            }
        }
        return new GroupOperation(operator, ETLOperationType.GROUP);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLGroupOperator> getETLCriteriaOperatorBuilderHandler() {
        return (ETLCriteriaOperatorBuilder builder, ETLGroupOperator operator) -> {
            if (isGroupCanMerge(builder, operator)) {
                CustomGroupInfoImpl customGroupInfo = ETLGroupDriverUtils.buildCustomGroupInfoImpl(operator);
                // The origin projections are read before setProjections replaces them, so every
                // lookup below matches against the pre-group columns.
                List<Projection> originFieldList = builder.getCriteriaBuilder().getProjections();

                List<Projection> projections = new ArrayList<>();
                // Indexed iteration keeps group i paired with custom group column i. Each resolved
                // group projection goes into the output list and is also registered as a group-by.
                IntStream.range(0, operator.getGroups().size()).forEach(i -> {
                    Projection groupProjection = operator.getGroups().get(i).getProjection();

                    DisaggregateProjection originField = findOriginDisaggregateProjection(originFieldList, groupProjection);
                    // The origin field replaces the inner projection, while the group projection's
                    // own alias is kept.
                    DisaggregateProjection realGroupProjection = assertDisaggregateProjection(replaceInnerProjection(groupProjection, originField, groupProjection.getAlias()));
                    Projection customProjection = parseCustomGroupInfo(realGroupProjection, customGroupInfo.getCustomGroupColumn(i));
                    CollectionUtils.putIfNotNull(projections, customProjection);
                    builder.getCriteriaBuilder().addGroup(BaseRestrictions.groupBy(customProjection));
                });

                // Summaries follow the group columns in the new list, in operator order. For
                // example, groups [region] with summaries [sum(amount), count(constant)] give
                // region, sum, count.
                for (SummaryBean summaryBean : operator.getSummaryBeans()) {
                    projections.add(getRealSummaryProjection(originFieldList, summaryBean.getAggregateFunctionProjection()));
                }

                builder.getCriteriaBuilder().setProjections(projections);
                builder.appendName(operator.getName());

                // A limit of zero or less leaves the builder's limit untouched. A positive limit,
                // for example 100, becomes LimitImpl(100, 0), starting at offset 0.
                if (operator.getLimit() > 0) {
                    builder.getCriteriaBuilder().setLimit(new LimitImpl(operator.getLimit(), 0));
                }

                // Called only after the projections, the groups and the limit have all been set on
                // the criteria builder.
                builder.build();
            } else {
                builder.buildAndAdd(operator);
            }
        };
    }

    /**
     * Replaces the inner projection, then applies the given alias through ProjectionAliasUpdater,
     * so the output column keeps the operator's alias rather than the origin field's.
     */
    private Projection replaceInnerProjection(final Projection projection, final DisaggregateProjection innerProjection, String alias) {
        Projection replaceProjection = (Projection) projection.accept((ProjectionVisitor) new ReplaceProjectionVisitor(projection, innerProjection));
        return new ProjectionAliasUpdater(replaceProjection, alias).update();
    }

    /**
     * Without custom group info, the projection is returned as is. Otherwise it is wrapped in a
     * case-when under the same alias.
     */
    private Projection parseCustomGroupInfo(final DisaggregateProjection projection, final CustomGroupColumn customGroupColumn) {
        return customGroupColumn == null ? projection : BaseProjections.caseWhen(projection, customGroupColumn, projection.getAlias());
    }

    /**
     * A count over a constant is returned untouched, with no origin lookup. Every other aggregate
     * is rebuilt over its origin field, and a missing field throws.
     */
    private Projection getRealSummaryProjection(List<Projection> originFieldList, AggregateFunctionProjection projection) {
        if (isCountRow(projection)) {
            return projection;
        } else {
            DisaggregateProjection originField = findOriginDisaggregateProjection(originFieldList, projection);
            return replaceInnerProjection(projection, originField, projection.getAlias());
        }
    }

    /**
     * True only for an AggregateBasicFunctionProjection whose function is COUNT and whose argument
     * is a ConstantProjection.
     */
    private boolean isCountRow(AggregateFunctionProjection projection) {
        if (!(projection instanceof AggregateBasicFunctionProjection)) {
            return false;
        }
        AggregateBasicFunctionProjection aggregateBasicFunctionProjection = (AggregateBasicFunctionProjection) projection;
        return CompareUtils.isEqual(BasicAggregateFunction.COUNT, aggregateBasicFunctionProjection.getFunction()) && aggregateBasicFunctionProjection.getProjection() instanceof ConstantProjection;
    }

    /**
     * Finds the builder projection whose alias equals the field name from
     * ProjectionFieldNameVisitor. A miss raises EngineException, and a non-disaggregate match
     * raises UnsupportedEngineException.
     */
    private DisaggregateProjection findOriginDisaggregateProjection(List<Projection> projectionList, Projection projection) {
        String alias = (String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
        Projection realOriginProjection = findProjectionByAlias(projectionList, alias);
        if (realOriginProjection == null) {
            throw new EngineException("find no matched origin projection");
        }
        return assertDisaggregateProjection(realOriginProjection);
    }

    private Projection findProjectionByAlias(List<Projection> projectionList, final String alias) {
        if (CollectionUtils.isEmpty(projectionList)) {
            return null;
        }
        return projectionList.stream().filter(projection -> CompareUtils.isEqual(projection.getAlias(), alias)).findFirst().orElse(null);
    }

    private DisaggregateProjection assertDisaggregateProjection(Projection projection) {
        if (projection instanceof DisaggregateProjection) {
            return (DisaggregateProjection) projection;
        } else {
            throw new UnsupportedEngineException("unSupported group aggProjection");
        }
    }

    private boolean isGroupCanMerge(ETLCriteriaOperatorBuilder builder, ETLGroupOperator operator) {
        return !isHaveUnkownProjections(builder, operator);
    }

    /**
     * Returns true when any of the group beans' origin field names is missing from the
     * builder's projection names. For example, grouping on "a" and "b" over projections named "a"
     * cannot merge; every group field must match to merge. No group beans, or no projections on the
     * builder, also count as mergeable.
     */
    private boolean isHaveUnkownProjections(ETLCriteriaOperatorBuilder builder, ETLGroupOperator operator) {
        if (operator.getGroupBeans().isEmpty()) {
            return false;
        }
        if (builder.getCriteriaBuilder().getProjections() == null) {
            return false;
        }
        List<String> builderProjectName = new ArrayList<>();
        List<String> groupOperatorProjectionName = new ArrayList<>();
        for (GroupColumnBean groupColumnBean : operator.getGroupBeans()) {
            groupOperatorProjectionName.add(groupColumnBean.getCustomGroupColumnInfo().getFieldOriginName());
        }
        // Builder projections are compared here by getName, while the lookups during folding match
        // field names against getAlias.
        for (Projection projection : builder.getCriteriaBuilder().getProjections()) {
            builderProjectName.add(projection.getName());

        }
        return !groupOperatorProjectionName.stream().allMatch(builderProjectName::contains);
    }
}
