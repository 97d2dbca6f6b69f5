/*
 * Turns a DisaggregateProjection into an aggregate projection chosen by the field type and by the
 * summary code of the first selected group value. translate hands off to a type-specific method.
 * That method maps the summary code to a BaseProjections builder and throws
 * UnsupportedEngineException for any code it does not accept. The create helpers then fix each
 * result's output type and name. GroupGrammarCheckHelper recognizes the same count and
 * distinct-count codes.
 */
package com.solberix.direct.burger.etl.impl.translator.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;

import java.util.List;

public class DimensionToProjectionUtils {
    /**
     * Returns null for any field type other than the three handled. Example: field type 32 with
     * one single value of 9 goes to getNumberTarget and yields an average projection typed Double.
     */
    public static Projection translate(DisaggregateProjection originProjection, List<DimensionGroupValueBean> selectValue, int fieldType) {
        // field type: 16 string, 32 number, 48 date
        switch (fieldType) {
            case 16:
                return getStringTarget(originProjection, selectValue);
            case 32:
                return getNumberTarget(originProjection, selectValue);
            case 48:
                return getDateTarget(originProjection, selectValue);
        }
        return null;
    }

    private static Projection getDateTarget(DisaggregateProjection originProjection, List<DimensionGroupValueBean> selectValue) {
        // Every case returns or throws, so only the first value is examined and an empty list
        // falls through to null; the string and number methods behave the same way.
        for (DimensionGroupValueBean value : selectValue) {
            int type = getTypeFromDimensionSelectValue(value);
            switch (type) {
                case 32:
                    return createMaxProjection(originProjection);
                case 31:
                    return createMinProjection(originProjection);
                case 30:
                    return createCountProjection(originProjection);
                case 29:
                    return createDistinctCountProjection(originProjection);
                case 35:
                    return createApproximateDistinctCountProjection(originProjection);
                default:
                    throw new UnsupportedEngineException("target type unSupported");
            }
        }
        return null;
    }

    private static Projection getStringTarget(DisaggregateProjection originProjection, List<DimensionGroupValueBean> selectValue) {
        for (DimensionGroupValueBean value : selectValue) {
            int type = getTypeFromDimensionSelectValue(value);
            switch (type) {
                case 4:
                    return createCountProjection(originProjection);

                case 3:
                    return createDistinctCountProjection(originProjection);
                case 5:
                    return createAppendProjection(originProjection);
                case 27:
                    return createApproximateDistinctCountProjection(originProjection);
                default:
                    throw new UnsupportedEngineException("target type unSupported");
            }
        }
        return null;
    }

    private static Projection getNumberTarget(DisaggregateProjection originProjection, List<DimensionGroupValueBean> selectValue) {
        for (DimensionGroupValueBean value : selectValue) {
            int type = getTypeFromDimensionSelectValue(value);
            switch (type) {
                case 8:
                    return createSumProjection(originProjection);
                case 9:
                    return createAvgProjection(originProjection);
                case 10:
                    return createMedianProjection(originProjection);
                case 11:
                    return createMaxProjection(originProjection);
                case 12:
                    return createMinProjection(originProjection);
                case 13:
                    return createStandardDeviationProjection(originProjection);
                case 14:
                    return createVarianceProjection(originProjection);
                case 15:
                    return createDistinctCountProjection(originProjection);
                case 16:
                    return createCountProjection(originProjection);
                case 33:
                    return createApproximateDistinctCountProjection(originProjection);
                default:
                    throw new UnsupportedEngineException("target type unSupported");
            }
        }
        return null;

    }

    /**
     * Reads the summary code from whichever of the three bean subtypes is given. Any other
     * subtype, or null, yields 0, which no switch accepts, so translation throws.
     */
    private static int getTypeFromDimensionSelectValue(DimensionGroupValueBean value) {
        if (value instanceof DimensionGroupSingleValueBean) {
            return ((DimensionGroupSingleValueBean) value).getValue();
        } else if (value instanceof DimensionGroupDoubleValueBean) {
            return ((DimensionGroupDoubleValueBean) value).getValue();
        } else if (value instanceof DimensionGroupCustomGroupValueBean) {
            return ((DimensionGroupCustomGroupValueBean) value).getValue();
        }
        return 0;
    }

    private static Projection createDistinctCountProjection(DisaggregateProjection originProjection) {
        // Distinct counts and approximate distinct counts are typed Long; median, variance,
        // standard deviation and average are typed Double.
        return BaseProjections.distinctCount(originProjection, originProjection.getAlias(), Type.Long);
    }

    private static Projection createMedianProjection(DisaggregateProjection originProjection) {
        return BaseProjections.median(originProjection, originProjection.getAlias(), Type.Double);
    }

    private static Projection createVarianceProjection(DisaggregateProjection originProjection) {
        return BaseProjections.variance(originProjection, originProjection.getAlias(), Type.Double);
    }

    private static Projection createStandardDeviationProjection(DisaggregateProjection originProjection) {
        return BaseProjections.standardDeviation(originProjection, originProjection.getAlias(), Type.Double);
    }

    private static Projection createMinProjection(DisaggregateProjection originProjection) {
        // Min and max keep the source projection's own type, so a date stays a date.
        return BaseProjections.min(originProjection, originProjection.getAlias(), originProjection.getType());
    }

    private static Projection createMaxProjection(DisaggregateProjection originProjection) {
        return BaseProjections.max(originProjection, originProjection.getAlias(), originProjection.getType());
    }

    private static Projection createCountProjection(DisaggregateProjection originProjection) {
        // Counts a constant 1 per row rather than the source column. Unlike most builders here,
        // count, stringAppend and avg take the type before the alias.
        return BaseProjections.count(BaseProjections.constant(1, Type.Int, originProjection.getAlias()), Type.Long, originProjection.getAlias());
    }

    private static Projection createAppendProjection(DisaggregateProjection originProjection) {
        return BaseProjections.stringAppend(originProjection, Type.String, originProjection.getAlias());
    }

    private static Projection createSumProjection(DisaggregateProjection originProjection) {
        // Named with getName() instead of getAlias(); the result type is derived from the source
        // type by ProjectionTypeParseUtils rather than fixed.
        return BaseProjections.sum(originProjection, originProjection.getName(), getTypeByField(originProjection));
    }

    private static Projection createAvgProjection(DisaggregateProjection originProjection) {
        return BaseProjections.avg(originProjection, Type.Double, originProjection.getAlias());
    }

    private static Projection createApproximateDistinctCountProjection(DisaggregateProjection originProjection) {
        return BaseProjections.approximateDistinctCount(originProjection, originProjection.getAlias(), Type.Long);
    }

    private static Type getTypeByField(DisaggregateProjection originProjection) {
        return ProjectionTypeParseUtils.getSumTypeByFieldType(originProjection.getType());
    }
}
