/*
 * Converts an old-layout TableShapeAttrBeanV1 into the current TableShapeAttrBean, turning its
 * single split value into three ranges: below, equal to and above that value. Each range gets its
 * own shape, derived from the old shape code, and its own color, taken from the old lesser, equal
 * and greater colors.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr.old;

import com.solberix.dashboard.api.bean.widget.setting.table.tableattr.TableShapeAttrBean;
import com.solberix.dashboard.api.bean.widget.setting.table.tableattr.TableShapeConditionBean;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ShapeAttrV1Translator {

    public TableShapeAttrBean translate(final TableShapeAttrBeanV1 shapeAttrBeanV1) {
        if (shapeAttrBeanV1 == null) {
            return null;
        }
        TableShapeAttrBean shapeAttrBean = new TableShapeAttrBean();
        shapeAttrBean.setShape(shapeAttrBeanV1.getShape());
        // The base color is the old normal color, or an empty string when the old bean has no
        // color object. Dims and shape carry over as they are.
        shapeAttrBean.setColor(shapeAttrBeanV1.getColor() == null ? "" : shapeAttrBeanV1.getColor().getNormal());
        shapeAttrBean.setDims(shapeAttrBeanV1.getDims());
        shapeAttrBean.setConditionsList(buildConditionList(
                shapeAttrBeanV1.getShape(),
                shapeAttrBeanV1.getColor(),
                shapeAttrBeanV1.getValue()));
        return shapeAttrBean;
    }

    private List<TableShapeConditionBean> buildConditionList(
            int shape,
            TableShapeColorBeanV1 colorBeanV1,
            Number value) {
        // With no split value no ranges can be built, so the result is an empty list rather than
        // null.
        if (value == null) {
            return new ArrayList<>();
        }
        List<TableShapeConditionBean> conditionList = new ArrayList<>();
        CollectionUtils.putIfNotNull(conditionList, buildLeftCondition(shape, colorBeanV1, value));
        CollectionUtils.putIfNotNull(conditionList, buildMidCondition(shape, colorBeanV1, value));
        CollectionUtils.putIfNotNull(conditionList, buildRightCondition(shape, colorBeanV1, value));
        return conditionList;
    }

    private TableShapeConditionBean buildLeftCondition(
            int shape,
            TableShapeColorBeanV1 colorBeanV1,
            Number value) {
        // For a split value of 10 this range has min null with closeMin true, and max 10 with
        // closeMax false, so it covers values below 10.
        int realShape = getMinShape(shape);
        // Each range takes its color from its own old field. A null color object gives an empty
        // string, but a null field inside that object stays null.
        String color = (colorBeanV1 == null ? getDefaultColor() : colorBeanV1.getLesser());
        return buildCondition(true, null, false, value, color, realShape);
    }

    private TableShapeConditionBean buildMidCondition(
            int shape,
            TableShapeColorBeanV1 colorBeanV1,
            Number value) {
        int realShape = getMidShape(shape);
        String color = (colorBeanV1 == null ? getDefaultColor() : colorBeanV1.getEqual());
        // Both bounds are the split value and both are closed, so for 10 the range is [10, 10] and
        // matches only 10.
        return buildCondition(true, value, true, value, color, realShape);
    }

    private TableShapeConditionBean buildRightCondition(
            int shape,
            TableShapeColorBeanV1 colorBeanV1,
            Number value) {
        int realShape = getMaxShape(shape);
        String color = colorBeanV1 == null ? getDefaultColor() : colorBeanV1.getGreater();
        // The range is open at the split value and has no upper bound; for 10 it covers values
        // above 10.
        return buildCondition(false, value, true, null, color, realShape);
    }

    private String getDefaultColor() {
        return "";
    }

    /**
     * Old code 7 becomes 1, 2 and 3 across the lower, equal and upper ranges, and old code 8
     * becomes 4, 5 and 6. Any other code, including the default -1, is used unchanged for all
     * three.
     */
    private int getMinShape(int shape) {
        switch (shape) {
            case 7:
                return 1;
            case 8:
                return 4;
            default:
                return shape;
        }
    }

    private int getMidShape(int shape) {
        switch (shape) {
            case 7:
                return 2;
            case 8:
                return 5;
            default:
                return shape;
        }
    }

    private int getMaxShape(int shape) {
        switch (shape) {
            case 7:
                return 3;
            case 8:
                return 6;
            default:
                return shape;
        }
    }


    private TableShapeConditionBean buildCondition(
            boolean closeMin,
            Number min,
            boolean closeMax,
            Number max,
            String color,
            int shape) {
        TableShapeConditionBean conditionBean = new TableShapeConditionBean();
        conditionBean.setShape(shape);
        conditionBean.setColor(color);
        conditionBean.setMax(max);
        conditionBean.setMin(min);
        conditionBean.setCloseMax(closeMax);
        conditionBean.setCloseMin(closeMin);
        return conditionBean;
    }
}
