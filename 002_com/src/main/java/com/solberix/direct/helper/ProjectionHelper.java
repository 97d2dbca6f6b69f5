/*
 * Holds the projection helpers used when joins are flattened and when columns are looked up in a
 * schema. getName extracts the name that lookups use. transformProjectionForMultiple uses that
 * name to turn any projection on a JoinEntity into a field projection on the merged
 * MultipleEntity.
 */
package com.solberix.direct.helper;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

import org.jetbrains.annotations.NotNull;

public class ProjectionHelper {

    /**
     * Resolves the projection's name, asks the join entity which table and original field name it
     * comes from, and then asks the multiple entity for that pair's output field name. Type and
     * alias are copied, and whatever kind of projection came in, the result is a plain field
     * projection.
     */
    @NotNull
    public static FieldProjection transformProjectionForMultiple(MultipleEntity multipleEntity, JoinEntity joinEntity, Projection projection) {
        String fieldName = getName(projection);
        Table table = joinEntity.getOriginEntity(fieldName);
        String originFieldName = joinEntity.getOriginFieldName(fieldName);
        return BaseProjections.field(
                multipleEntity.getOutputFieldName(originFieldName, table),
                projection.getType(), projection.getAlias());
    }

    /**
     * A field projection gives its field name, and every other kind gives getName. The returned
     * value is therefore not the alias, so lookups ignore aliases.
     */
    public static String getName(Projection projection) {
        // The extended visitor also covers window and date-function projections, which the basic
        // projection visitor used in ColumnHelper does not list.
        return projection.accept(new ExtendProjectionVisitor<String>() {
            @Override
            public String visit(WindowProjection projection) {
                return projection.getName();
            }

            @Override
            public String visit(DateFunctionProjection projection) {
                return projection.getName();
            }

            @Override
            public String visit(AggregateBasicFunctionProjection projection) {
                return projection.getName();
            }

            @Override
            public String visit(AggregateFormulaProjection projection) {
                return projection.getName();
            }

            @Override
            public String visit(DisaggregateBasicFunctionProjection projection) {
                return projection.getName();
            }

            @Override
            public String visit(DisaggregateFormulaProjection projection) {
                return projection.getName();
            }

            @Override
            public String visit(FieldProjection projection) {
                // Field projections are looked up by the underlying field name rather than by
                // getName.
                return projection.getFieldName();
            }

            @Override
            public String visit(ConstantProjection projection) {
                return projection.getName();
            }

            @Override
            public String visit(CaseWhenProjection projection) {
                return projection.getName();
            }
        });
    }

}
