/*
 * Turns the summary choice made for a grouped dimension into an aggregate projection over the
 * original disaggregate projection. translate picks a per-column-type table of summary codes by
 * the field's type. Each code maps to a BaseProjections builder that keeps the origin's alias and
 * sets the result type. Only the first value bean decides the result. An empty list gives null,
 * and a code outside the type's table throws.
 */
package com.solberix.burger.etl.impl.translator.helper;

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
import com.solberix.foundation.constant.BICommonConstants;

import java.util.List;

public class DimensionToProjectionUtils {
    /**
     * Only the number, string and date column types are handled; any other fieldType falls through
     * the switch and returns null.
     */
    public static Projection translate(DisaggregateProjection originProjection, List<DimensionGroupValueBean> selectValue, int fieldType) {
        Projection targetProjection = null;
        switch (fieldType) {
            case BICommonConstants.COLUMN.NUMBER:
                targetProjection = getNumberTarget(originProjection, selectValue);
                break;
            case BICommonConstants.COLUMN.STRING:
                targetProjection = getStringTarget(originProjection, selectValue);
                break;
            case BICommonConstants.COLUMN.DATE:
                targetProjection = getDateTarget(originProjection, selectValue);
                break;

        }
        return targetProjection;
    }

    /**
     * The loop never gets past the first bean, because every branch returns or throws. Codes 29 to
     * 32 give distinct count, count, min and max. Any other code, including the 0 returned for an
     * unrecognised bean, throws UnsupportedEngineException.
     */
    private static Projection getDateTarget(DisaggregateProjection originProjection, List<DimensionGroupValueBean> selectValue) {
        for (DimensionGroupValueBean value : selectValue) {
            int type = getTypeFromDimensionSelectValue(value);
            switch (type) {
                case 29:
                    return createDistinctCountProjection(originProjection);
                case 30:
                    return createCountProjection(originProjection);
                case 31:
                    return createMinProjection(originProjection);
                case 32:
                    return createMaxProjection(originProjection);
                default:
                    throw new UnsupportedEngineException("target type unSupported");
            }
        }
        return null;
    }

    /**
     * Same first-bean rule: codes 3, 4 and 5 give distinct count, count and string append, and
     * anything else throws.
     */
    private static Projection getStringTarget(DisaggregateProjection originProjection, List<DimensionGroupValueBean> selectValue) {
        for (DimensionGroupValueBean value : selectValue) {
            int type = getTypeFromDimensionSelectValue(value);
            switch (type) {
                case 3:
                    return createDistinctCountProjection(originProjection);
                case 4:
                    return createCountProjection(originProjection);
                case 5:
                    return createAppendProjection(originProjection);
                default:
                    throw new UnsupportedEngineException("target type unSupported");
            }
        }
        return null;
    }

    /**
     * Codes 8 to 16, in order, give sum, avg, median, max, min, standard deviation, variance,
     * distinct count and count. Anything else throws.
     */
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
                default:
                    throw new UnsupportedEngineException("target type unSupported");
            }
        }
        return null;
    }

    /**
     * Reads the code from whichever of the three bean subtypes is given. Any other subtype, or
     * null, yields 0, which matches no case in the target tables.
     */
    private static int getTypeFromDimensionSelectValue(DimensionGroupValueBean value) {
        if (value instanceof DimensionGroupSingleValueBean) {
            return ((DimensionGroupSingleValueBean) value).getValue();
        }
        if (value instanceof DimensionGroupDoubleValueBean) {
            return ((DimensionGroupDoubleValueBean) value).getValue();
        }
        if (value instanceof DimensionGroupCustomGroupValueBean) {
            return ((DimensionGroupCustomGroupValueBean) value).getValue();
        }
        return 0;
    }


    /**
     * The distinct count is always typed Long, whatever the column type.
     */
    private static Projection createDistinctCountProjection(DisaggregateProjection originProjection) {
        return BaseProjections.distinctCount(originProjection, originProjection.getAlias(), Type.Long);
    }

    /**
     * Median, variance and standard deviation all produce Double.
     */
    private static Projection createMedianProjection(DisaggregateProjection originProjection) {
        return BaseProjections.median(originProjection, originProjection.getAlias(), Type.Double);
    }

    private static Projection createVarianceProjection(DisaggregateProjection originProjection) {
        return BaseProjections.variance(originProjection, originProjection.getAlias(), Type.Double);
    }

    private static Projection createStandardDeviationProjection(DisaggregateProjection originProjection) {
        return BaseProjections.standardDeviation(originProjection, originProjection.getAlias(), Type.Double);
    }

    /**
     * Min and max keep the origin projection's type, so on a date column the result stays a date.
     */
    private static Projection createMinProjection(DisaggregateProjection originProjection) {
        return BaseProjections.min(originProjection, originProjection.getAlias(), originProjection.getType());
    }

    private static Projection createMaxProjection(DisaggregateProjection originProjection) {
        return BaseProjections.max(originProjection, originProjection.getAlias(), originProjection.getType());
    }

    /**
     * Counts a constant 1 of type Int, carrying the origin's alias, rather than the column itself,
     * and types the count as Long.
     */
    private static Projection createCountProjection(DisaggregateProjection originProjection) {
        return BaseProjections.count(BaseProjections.constant(1, Type.Int, originProjection.getAlias()), Type.Long, originProjection.getAlias());
    }

    /**
     * The builders take the alias and type in different argument orders (append, count and avg
     * take the type first), so the order must follow each BaseProjections method.
     */
    private static Projection createAppendProjection(DisaggregateProjection originProjection) {
        return BaseProjections.stringAppend(originProjection, Type.String, originProjection.getAlias());
    }

    /**
     * Passes the projection's name rather than its alias, and takes the result type from
     * ProjectionTypeParseUtils according to the field type.
     */
    private static Projection createSumProjection(DisaggregateProjection originProjection) {
        return BaseProjections.sum(originProjection, originProjection.getName(), getTypeByField(originProjection));

    }

    private static Projection createAvgProjection(DisaggregateProjection originProjection) {
        return BaseProjections.avg(originProjection, Type.Double, originProjection.getAlias());
    }

    private static Type getTypeByField(DisaggregateProjection originProjection) {
        return ProjectionTypeParseUtils.getSumTypeByFieldType(originProjection.getType());
    }
}
