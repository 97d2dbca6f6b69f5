/*
 * Builds column read services in two ways. One is directly from an in-memory column, chosen by its
 * storage protocol. The other is recursively from a projection tree over a ColumnRandomReadable. A
 * visitor turns each node into a service: it resolves the children first, then registers the
 * node's own service in closeResource under the projection. A projection seen again returns the
 * same service, and every service created ends up in that map. Function and case-when nodes wrap
 * their child's service, formulas combine several, and constants take their row count from the
 * readable's mark service.
 */
package com.solberix.spider.model;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.spider.zcube.column.FunctionCastService;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ColReadServiceSelector {
    /**
     * Used only as the closeResource key for the mark service, so every constant in one tree
     * shares one mark service.
     */
    public static final Projection MARK_PROJECTION = BaseProjections.constant("##mark", Type.String);

    /**
     * Any protocol other than the three handled throws IllegalStateException naming it. Each cast
     * follows the protocol, so a DICTIONARY column must be a DicColumnar and a MULTI column a
     * MultiColumnar.
     */
    public static ColReadService select(Columnar columnar) {
        ColumnMeta meta = columnar.getMeta();
        switch (meta.getProtocol()) {
            case SEQUENCE:
                return new MemorySeqService<>(columnar);
            case DICTIONARY:
                return new MemoryDicService<>((DicColumnar) columnar);
            case MULTI:
                return new MemoryMultiService<>((MultiColumnar) columnar);
            default:
                throw new IllegalStateException(String.valueOf(meta.getProtocol()));
        }
    }


    public static ColReadService selectByProjection(ColumnRandomReadable readable, Projection projection, Map<Projection, ColReadService> closeResource) {
        return projection.accept(new ProjectionVisitor<ColReadService>() {
            @Override
            public ColReadService visit(AggregateBasicFunctionProjection projection) {
                DisaggregateProjection inner = projection.getProjection();
                return selectByProjection(readable, inner, closeResource);
            }

            @Override
            public ColReadService visit(AggregateFormulaProjection projection) {
                throw new UnsupportedOperationException(String.valueOf(projection));
            }

            @Override
            public ColReadService visit(DisaggregateBasicFunctionProjection projection) {
                DisaggregateProjection inner = projection.getProjection();
                Function function = Function.from(projection);
                // A function applied straight to a field goes to the readable with the field name,
                // which reads it in its own way. Any other inner projection is resolved first and
                // then wrapped in FunctionCastService.
                if (VisitorUtils.isField(inner)) {
                    return closeResource.computeIfAbsent(projection, s -> readable.getColumnRandomRead(function, ((FieldProjection) inner).getFieldName()));
                }
                // The child is resolved outside computeIfAbsent, so the mapping function never
                // adds to closeResource while that map is being updated.
                ColReadService service = selectByProjection(readable, projection.getProjection(), closeResource);
                return closeResource.computeIfAbsent(projection, k -> new FunctionCastService<>(service, function));
            }

            @Override
            public ColReadService visit(DisaggregateFormulaProjection projection) {
                Map<String, ColReadService> map = new HashMap<>();
                // Each named parameter becomes its own service. Parameters are resolved before
                // computeIfAbsent for the same reason as above.
                projection.getParas().forEach((k, v) -> {
                    ColReadService service = map.put(k, selectByProjection(readable, v, closeResource));
                });
                Optional<ColReadService> any = map.values().stream().findAny();
                // The row count comes from any parameter's service; a formula with no parameters
                // takes it from a count projection's service instead.
                int rowCount = any.map(ColReadService::getRowCount)
                        .orElseGet(() -> selectByProjection(readable, BaseProjections.count(), closeResource).getRowCount());
                return closeResource.computeIfAbsent(projection,
                        k -> new FormulaService(map, projection.getFormula(), projection.getType(), rowCount));
            }

            @Override
            public ColReadService visit(FieldProjection projection) {
                return closeResource.computeIfAbsent(projection, s -> readable.getColumnRandomRead(projection.getFieldName()));
            }

            @Override
            public ColReadService visit(ConstantProjection projection) {
                // The shared mark service supplies the row count, so the constant column is as
                // long as the table.
                ColReadService service = closeResource.computeIfAbsent(MARK_PROJECTION, s -> readable.getMark());
                return closeResource.computeIfAbsent(projection, p ->
                        new ConstantService<>(
                                projection.getValue(),
                                projection.getType(),
                                service.getRowCount()
                        )
                );
            }

            @Override
            public ColReadService visit(CaseWhenProjection projection) {
                // Labels come from the case-when definition's group lookup on each inner value.
                ColReadService inner = selectByProjection(readable, projection.getProjection(), closeResource);
                return closeResource.computeIfAbsent(projection, p -> CaseWhenFactory.create(
                        inner,
                        o -> projection.getCaseWhen().getBelongToGroup(o)
                ));
            }
        });


    }

}
