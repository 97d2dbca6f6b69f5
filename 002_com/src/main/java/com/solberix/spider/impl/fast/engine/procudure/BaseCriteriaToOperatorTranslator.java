/*
 * Translates one BaseCriteria into an ordered list of ETL operators: added calculated columns,
 * then a filter, then a group, then a select, then a sort. The criteria field is replaced as the
 * translation proceeds. Calculated projections are swapped for their added columns, and aliases
 * are made unique before grouping, so every later step reads the rewritten criteria. Steps that
 * have nothing to do return null and are left out of the list.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaAllFieldHelper;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.datamodel.operation.group.GroupJudgeUtils;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.impl.etl.translate.AddColumnTranslateResult;
import com.solberix.spider.impl.etl.translate.BaseCriteriaUpdateHelper;
import com.solberix.spider.impl.etl.translate.ProjectionToAddColumnTranslator;
import com.solberix.spider.impl.etl.translate.ProjectionWithUniqueAliasUpdater;
import com.solberix.spider.impl.etl.visitor.AggFunctionProjectionVisitor;
import com.solberix.spider.impl.etl.visitor.ProjectionAliasFieldVisitor;
import com.solberix.spider.impl.etl.visitor.ProjectionRemoveFieldAliasVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ProjectionNameUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class BaseCriteriaToOperatorTranslator {
    /**
     * Each constant is passed as the name of the operator created by its matching parse method.
     */
    private static final String PROJECT = "criteriaProjection";
    private static final String FILTER = "criteriaCondition";
    private static final String GROUP = "criteriaGroup";
    private static final String SORT = "criteriaSort";
    /**
     * Not final, because updateBaseCriteria replaces it during translation; a second call to
     * translate would start from the already rewritten criteria.
     */
    private BaseCriteria baseCriteria;


    public BaseCriteriaToOperatorTranslator(BaseCriteria baseCriteria) {
        this.baseCriteria = baseCriteria;
    }

    public List<ETLOperator> translate() {
        List<ETLOperator> list = new ArrayList<>();
        // parseCalculate must run first: it rewrites the projections that the filter, group,
        // select and sort steps then read from baseCriteria.
        CollectionUtils.putAllIfNotNull(list, parseCalculate());
        CollectionUtils.putIfNotNull(list, parseFilter());
        CollectionUtils.putIfNotNull(list, parseGroup());
        CollectionUtils.putIfNotNull(list, parseProject());
        CollectionUtils.putIfNotNull(list, parseSort());
        return list;
    }

    private List<ETLOperator> parseCalculate() {
        // Every projection used anywhere in the criteria is examined. The result holds the
        // add-column operators plus a map from each original projection to the one that should
        // replace it.
        AddColumnTranslateResult result = new ProjectionToAddColumnTranslator(new BaseCriteriaAllFieldHelper(baseCriteria).getAllUsedProjection()).parse();
        updateBaseCriteria(result.getToUpdateProjectionMap());
        return result.getAddColumnList();
    }

    private void updateBaseCriteria(Map<Projection, Projection> toUpdateProjectionMap) {
        baseCriteria = new BaseCriteriaUpdateHelper(baseCriteria, toUpdateProjectionMap).update();
    }

    private ETLOperator parseFilter() {
        if (CollectionUtils.isEmpty(baseCriteria.getConditions())) {
            return null;
        }
        ProjectionVisitor<Projection> projectionVisitor = new ProjectionRemoveFieldAliasVisitor();
        // Each condition is rewritten with a visitor that strips field aliases before it goes into
        // the filter operator.
        List<Condition> conditionList = baseCriteria.getConditions().stream().map(condition -> BICriteriaTransformUtils.transform(condition, projectionVisitor)).collect(Collectors.toList());
        return ETLOperators.filter(FILTER, conditionList);
    }

    private ETLOperator parseGroup() {
        // Grouping is judged on the current criteria, which already reflects the calculated-column
        // rewrite.
        if (!hasGroup()) {
            return null;
        }
        // Aliases are made unique before the summary and group column beans are built, because
        // those beans are later matched back to projections by alias.
        updateBaseCriteria(new ProjectionWithUniqueAliasUpdater(new BaseCriteriaAllFieldHelper(baseCriteria).getAllUsedProjection()).update());

        // A criteria that only aggregates, with no explicit groups, still yields a group operator,
        // with an empty rather than null group list.
        List<Group> groups = CollectionUtils.isEmpty(baseCriteria.getGroups()) ? new ArrayList<>() : baseCriteria.getGroups();
        return ETLOperators.group(GROUP, getSummaryBeanList(), groups, getGroupColumnBeanList());
    }

    /**
     * Builds one bean per projection, matched by index i. A projection becomes a custom-group bean
     * when customGroupInfo reports a custom group at that index, and a simple bean otherwise.
     * Without any custom group info the list is empty.
     */
    private List<GroupColumnBean> getGroupColumnBeanList() {
        List<GroupColumnBean> groupColumnBeans = new ArrayList<>();
        CustomGroupInfo customGroupInfo = baseCriteria.getCustomGroupInfo();
        if (customGroupInfo == null) {
            return groupColumnBeans;
        }
        List<Projection> projections = baseCriteria.getProjections();
        for (int i = 0; i < projections.size(); i++) {
            GroupColumnBean groupColumnBean;
            if (customGroupInfo.hasCustomGroup(i)) {
                groupColumnBean = GroupColumnBean.createCustomGroup(ProjectionNameUtils.getFieldName(projections.get(i)), ProjectionNameUtils.getProjectName(projections.get(i)),customGroupInfo.getCustomGroupColumn(i));
            } else {
                groupColumnBean = GroupColumnBean.createSimple(ProjectionNameUtils.getFieldName(projections.get(i)), ProjectionNameUtils.getProjectName(projections.get(i)));
            }
            groupColumnBeans.add(groupColumnBean);
        }
        return groupColumnBeans;
    }

    /**
     * Only projections that the visitor maps to a non-null aggregate become summaries; for
     * example, projections [region, sum(sales)] yield a single SummaryBean.
     */
    private List<SummaryBean> getSummaryBeanList() {
        AggFunctionProjectionVisitor visitor = new AggFunctionProjectionVisitor();
        return baseCriteria.getProjections().stream().
                map(projection -> projection.accept(visitor)).
                filter(Objects::nonNull).
                map(SummaryBean::createSimple).
                collect(Collectors.toList());
    }

    private ETLOperator parseProject() {
        // No select is emitted when grouping, since the group operator already shapes the output,
        // or when the projections equal the entity's full default field list.
        if (hasGroup() || isSelectAllField()) {
            return null;
        }
        // The select criteria carries only the entity and projections; conditions, groups and
        // orders are dropped because their own operators handle them.
        BaseCriteria projectCriteria = new BaseCriteriaBuilder().setEntity(baseCriteria.getEntity()).setProjections(baseCriteria.getProjections()).build();
        return ETLOperators.select(PROJECT, projectCriteria);
    }

    private boolean isSelectAllField() {
        // A criteria built from the entity alone has the default full projection list, which is
        // the baseline for this equality check.
        BaseCriteria allFieldCriteria = new BaseCriteriaBuilder().setEntity(baseCriteria.getEntity()).build();
        return CompareUtils.isEqual(allFieldCriteria.getProjections(), baseCriteria.getProjections());
    }

    private boolean hasGroup() {
        return GroupJudgeUtils.isGroup(baseCriteria);
    }

    private ETLOperator parseSort() {
        if (CollectionUtils.isEmpty(baseCriteria.getOrders())) {
            return null;
        }
        List<Order> orderList = baseCriteria.getOrders();
        // Orders are rewritten with ProjectionAliasFieldVisitor, unlike conditions, which go
        // through ProjectionRemoveFieldAliasVisitor.
        ProjectionVisitor<Projection> projectionVisitor = new ProjectionAliasFieldVisitor();
        return ETLOperators.order(SORT, orderList.stream().map(e -> BICriteriaTransformUtils.transform(e, projectionVisitor)).toArray(Order[]::new));
    }


}
