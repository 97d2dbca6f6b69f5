/*
 * Helpers for the fast-ETL path. Entity classification is delegated to FastETLEntityUtils, and the
 * rest detect group operators needing summary computation, fetch a context's first operator, and
 * convert between projection lists and field arrays.
 */
package com.solberix.spider.impl.etl.fast;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class FastETLUtils {


    public static boolean isFastETLEntity(Entity entity) {
        return FastETLEntityUtils.isFastETLEntity(entity);
    }

    public static boolean isFastETLEntityWithoutLimit(Entity entity){
        return FastETLEntityUtils.isFastETLEntityWithoutLimit(entity);
    }


    /**
     * True only for a group operator with at least one summary bean needing summary computation.
     * Any other operator type, or a group with no such bean, gives false.
     */
    public static boolean isPeriodSummaryGroup(ETLOperator etlOperator) {
        if (!(etlOperator instanceof ETLGroupOperator)) {
            return false;
        }

        ETLGroupOperator etlGroupOperator = (ETLGroupOperator) etlOperator;
        return etlGroupOperator.getSummaryBeans().stream()
                .anyMatch(SummaryBean::isNeedSummaryCompute);
    }

    public static ETLOperator getFirstChild(ETLContext etlContext){
        // An empty or missing operator list has no first child, so it is rejected with
        // UnsupportedOperationException.
        if(CollectionUtils.isEmpty(etlContext.getETLOperatorList())){
            throw new UnsupportedOperationException();
        }
        return CollectionUtils.getFirstElement(etlContext.getETLOperatorList());
    }

    public static Field[] getFieldsFromProjectionList(List<Projection> projectionList){
        if(CollectionUtils.isEmpty(projectionList)){
            return new Field[0];
        }

        return projectionList.stream().map(FastETLUtils::translateProjectionToField)
                .toArray(Field[]::new);
    }


    private static Field translateProjectionToField(Projection projection){
        // The field name is the alias when set, else the projection name, so a projection named
        // "amt" and aliased "total" becomes a field "total" of the same type.
        String alias = StringUtils.isEmpty(projection.getAlias()) ? projection.getName() : projection.getAlias();
        return new SimpleField(alias, projection.getType());
    }

    public static List<Projection> convertField2Projection(Field[] fields) {
        // Null input gives a new empty list rather than null.
        if( fields == null ){
            return new ArrayList<>();
        }

        return Arrays.stream(fields).map(field -> BaseProjections.field(field.getName(), field.getType()))
                .collect(Collectors.toList());
    }
}
