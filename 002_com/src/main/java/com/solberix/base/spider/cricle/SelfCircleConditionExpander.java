/*
 * Rewrites a field condition on a tree-shaped entity into a condition on the tree's id column. The
 * original condition is run against an in-memory entity built from the circle entity's data model
 * to get the matching ids. ParentSelectorParseHelper expands each id, and the result is an IN on
 * the id column, or a false condition when no ids remain. NOT IN, NOT_EQUALS and NOT BETWEEN are
 * turned into their positive forms, expanded, and then reversed through
 * FieldConditionReverseVisitor. The id projection and the memory entity are built on first use and
 * cached on the instance.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;
import com.solberix.base.spider.cricle.constant.SelfCircleUtils;
import com.solberix.constant.Type;
import com.solberix.expression.api.calculate.result.ResultType;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.spider.api.DataPrepareExecutorManager;
import com.solberix.spider.api.SpiderDataModelEntity;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 拓展查询的条件：先查出满足条件的数据的id，再把这些id展开成对应的全部节点id，用展开后的id生成新条件。
 */
public class SelfCircleConditionExpander {
    /**
     * Supplies the fields, context, data model, alias and parent selector that every lookup here
     * relies on.
     */
    private AbstractCircleEntity circleEntity;
    private ParentSelector parentSelector;
    /**
     * Cached after the first getMemoryEntity call, so the data model is read only once per
     * expander.
     */
    private Entity memoryEntity;
    /**
     * Cached after the first getIdColumnProjection call; every rewritten condition targets this
     * projection.
     */
    private Projection idProjection;

    public SelfCircleConditionExpander(AbstractCircleEntity circleEntity) {
        this.circleEntity = circleEntity;
        // The selector is read once here and reused for every expandIds call.
        parentSelector = circleEntity.getParentSelector();
    }

    public Condition expand(FieldCondition condition) {
        // Conditions on a field that the context lists in its projection index map are left as
        // they are, not turned into id lists.
        if (isExpandProjection(circleEntity, condition.getProjection())) {
            return condition;
        }
        return (Condition) condition.accept(getFieldConditionVisitor());
    }

    /**
     * Query for matching ids, expand them through the parent selector, then build an IN condition
     * from the result.
     */
    private FieldCondition expandIds(FieldCondition condition) {
        List<String> ids = parseExistIds(condition);
        List<String> expandIds = expandIds(ids);
        return parseIdCondition(expandIds);
    }

    private FieldConditionVisitor<FieldCondition> getFieldConditionVisitor() {
        return new FieldConditionVisitor<FieldCondition>() {
            @Override
            public FieldCondition visit(NullCondition condition) {
                return expandIds(condition);
            }

            @Override
            public FieldCondition visit(NotNullCondition condition) {
                return expandIds(condition);
            }

            @Override
            public FieldCondition visit(InCondition condition) {
                return expandIds(condition);
            }

            @Override
            public FieldCondition visit(NotInCondition condition) {
                // Expanding a negated set directly would not give the complement of the expanded
                // nodes. For NOT IN (A), the expander finds A's ids, expands them, and then
                // reverses the IN.
                FieldCondition inCondition = BaseRestrictions.in(condition.getProjection(), condition.getValues());
                return reverseCondition(expandIds(inCondition));
            }

            @Override
            public FieldCondition visit(CompareCondition condition) {
                Comparator comparator = condition.getComparator();
                // NOT_EQUALS is the only comparator treated as negated; every other comparator is
                // expanded as written.
                if (isNotComparator(comparator)) {
                    FieldCondition noNotComparatorCondition = BaseRestrictions.compare(condition.getProjection(), getNoNotComparator(comparator), condition.getValue());
                    return reverseCondition(expandIds(noNotComparatorCondition));
                }
                return expandIds(condition);
            }

            @Override
            public FieldCondition visit(CompareAvgCondition condition) {
                Comparator comparator = condition.getComparator();
                if (isNotComparator(comparator)) {
                    // The average comparison carries no value, so only the projection and the
                    // positive comparator are passed on.
                    FieldCondition noNotComparatorCondition = BaseRestrictions.compareAvg(condition.getProjection(), getNoNotComparator(comparator));
                    return reverseCondition(expandIds(noNotComparatorCondition));
                }
                return expandIds(condition);
            }

            @Override
            public FieldCondition visit(BetweenCondition condition) {
                return expandIds(condition);
            }

            @Override
            public FieldCondition visit(NotBetweenCondition condition) {
                // Same pattern as NOT IN: build BETWEEN with the same bounds, expand it, then
                // reverse it.
                FieldCondition betweenCondition = BaseRestrictions.between(condition.getProjection(), condition.getMinValue(), condition.getMaxValue());
                return reverseCondition(expandIds(betweenCondition));
            }

            @Override
            public FieldCondition visit(TrueCondition condition) {
                // Constant conditions do not depend on row ids, so there is nothing to look up or
                // expand.
                return condition;
            }

            @Override
            public FieldCondition visit(FalseCondition condition) {
                return condition;
            }

            @Override
            public FieldCondition visit(TopBottomNCondition condition) {
                // The top/bottom rows are picked by running the condition in parseExistIds, and
                // their ids are then expanded like any other match.
                return expandIds(condition);
            }
        };
    }

    private static FieldCondition reverseCondition(FieldCondition fieldCondition) {
        return fieldCondition.accept(new FieldConditionReverseVisitor());
    }

    private static boolean isNotComparator(Comparator comparator) {
        // Acts as a table of negated comparators and must stay in step with getNoNotComparator.
        switch (comparator) {
            case NOT_EQUALS:
                return true;
            default:
                return false;
        }
    }

    private static Comparator getNoNotComparator(Comparator comparator) {
        switch (comparator) {
            case NOT_EQUALS:
                return Comparator.EQUALS;
            default:
                return comparator;
        }
    }

    private FieldCondition parseIdCondition(List<String> expandIds) {
        Type type = getIdColumnProjection().getType();
        // Ids are held as strings, so the translator turns them back into values of the id
        // column's type before they go into the IN list.
        ResultType<Object> translator = ResultTypes.translator(type);
        List<Object> inValues = expandIds.stream().map(translator::translate).collect(Collectors.toList());
        // No ids gives isFalse rather than an empty IN. For example, if nothing matches, the
        // rewritten condition selects no rows.
        return CollectionUtils.isEmpty(inValues) ? BaseRestrictions.isFalse(getIdColumnProjection()) : BaseRestrictions.in(getIdColumnProjection(), inValues.toArray());
    }

    private static boolean isExpandProjection(AbstractCircleEntity circleEntity, Projection relationProjection) {
        // The field is rebuilt from the projection's name and type; if no field matches, indexOf
        // gives -1.
        int index = circleEntity.getFields().indexOf(createFieldByProjection(relationProjection));
        Map<Integer, List<Integer>> projectionIndexMap = circleEntity.getContext().getProjectionIndexMap();
        for (Map.Entry<Integer, List<Integer>> entry : projectionIndexMap.entrySet()) {
            if (entry.getValue().contains(index)) {
                return true;
            }
        }
        return false;
    }

    private static Field createFieldByProjection(Projection field) {
        return new SimpleField((String) field.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor()), field.getType());
    }

    private List<String> expandIds(List<String> ids) {
        //展开之后所有的叶子节点的id集合
        ParentSelectorParseHelper helper = new ParentSelectorParseHelper(parentSelector);
        List<String> expandIds = new ArrayList<String>();
        // A new helper is made on every call, and the expansions of all ids are gathered into one
        // list, id by id in order.
        for (String id : ids) {
            CollectionUtils.putAllIfNotNull(expandIds, helper.expandIds(id));
        }
        return expandIds;
    }

    private List<String> parseExistIds(Condition condition) {
        //目前先拿到数据本身的id列
        BaseCriteria criteria = new BaseCriteriaBuilder().setEntity(getMemoryEntity()).addProjection(getIdColumnProjection()).addCondition(condition).build();
        DataModel dataModel = DataPrepareExecutorManager.getExecutor().execute(criteria);
        return getStringList(getValuesInDataModelByCol(dataModel, 0));
    }

    /**
     * 将dataModel中col列的值全部拿出放到一个集合中
     */
    private List<Object> getValuesInDataModelByCol(DataModel dataModel, int col) {
        // A null result counts as no matches, which parseIdCondition turns into a false condition.
        if (dataModel == null) {
            return new ArrayList<Object>();
        }
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < dataModel.getRowSize(); i++) {
            // Row values of the column are added through putIfAbsent, in row order.
            CollectionUtils.putIfAbsent(values, dataModel.getObject(i, col));
        }
        return values;
    }

    private List<String> getStringList(List<Object> list) {
        // Each value becomes a trimmed string so that it can be compared with the ids the parent
        // selector produces.
        return list.stream().map(SelfCircleUtils::parseToStringTrim).collect(Collectors.toList());
    }

    /**
     * 树的id
     */
    private Projection getIdColumnProjection() {
        if (idProjection == null) {
            // The context's circleIdNum is the position of the id field in the entity's field
            // list.
            int index = circleEntity.getContext().getCircleIdNum();
            Field field = circleEntity.getFields().get(index);
            idProjection = BaseProjections.field(field.getName(), field.getType());
        }
        return idProjection;
    }

    private Entity getMemoryEntity() {
        if (memoryEntity == null) {
            DataModel dataModel = circleEntity.getDataModel();
            List<Field> fields = circleEntity.getFields();
            // The memory entity reuses the circle entity's alias and fields, so condition
            // projections resolve against it unchanged.
            memoryEntity = new SpiderDataModelEntity(circleEntity.getAlias(), fields, dataModel);
        }
        return memoryEntity;
    }
}
