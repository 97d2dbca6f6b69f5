/*
 * Applies a select-table operator's criteria as at most two steps: a filter for its conditions,
 * then a field selection for its projections. Only non-grouped criteria are accepted. Each
 * projection must be a plain field, or a disaggregate basic function whose chain of wrapped
 * projections ends in one. Anything else stops the whole operator with UnsupportedEngineException
 * before selectFields runs.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.datamodel.operation.group.GroupJudgeUtils;
import com.solberix.api.operator.ETLOperator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.info.MemFieldsInfo;
import com.solberix.spider.impl.fast.info.MemFilterInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class FastETLSelectFieldDriver extends AbstractFastETLDriver {

    public FastETLSelectFieldDriver() {
        super(ETLOperatorMatcherFactory.select());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLSelectTableOperator etlSelectTableOperator = (ETLSelectTableOperator) etlOperator;
        BaseCriteria baseCriteria = etlSelectTableOperator.getBaseCriteria();
        // Grouped criteria are rejected up front, before any filter step is added.
        if (!isSupported(baseCriteria)) {
            throw new UnsupportedEngineException("unsupported baseCriteria " + baseCriteria.toString());
        }
        // The filter step is chained first, and the selection is chained onto the handler that the
        // filter step returns.
        handler = handleFilter(handler, baseCriteria.getConditions());
        return handleProject(handler, baseCriteria.getProjections());
    }

    private boolean isSupported(BaseCriteria baseCriteria) {
        return !GroupJudgeUtils.isGroup(baseCriteria);
    }

    private Handler handleFilter(Handler handler, List<Condition> conditionList) {
        // With no conditions no filter step is added, and the incoming handler is returned as it
        // is.
        if (CollectionUtils.isEmpty(conditionList)) {
            return handler;
        }
        return handler.filter(new MemFilterInfo(conditionList));
    }

    private Handler handleProject(Handler handler, List<Projection> projectionList) {
        // Every projection is checked before any is applied, so one unsupported entry rejects the
        // entire list; an empty list passes allMatch and is still handed to selectFields.
        if (!projectionList.stream().allMatch(this::isSupportedProjection)) {
            throw new UnsupportedEngineException("unsupported projection list");
        }
        return handler.selectFields(new MemFieldsInfo(projectionList));
    }

    private boolean isSupportedProjection(Projection projection) {
        // The visitor yields a Boolean that the cast unboxes; only a field projection yields true
        // directly.
        return (boolean) projection.accept(new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                // Recurses into the wrapped projection with the same visitor: a basic function
                // over a field is accepted, one over a constant or a formula is rejected, and
                // nested basic functions are followed to any depth.
                return projection.getProjection().accept(this);
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(FieldProjection projection) {
                return true;
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                // Constants and case-when expressions are rejected as well, even though neither is
                // an aggregate.
                return false;
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                return false;
            }
        });
    }

}
