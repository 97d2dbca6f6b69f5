/*
 * Describes one value range and the shape and color to show for values in it. min and max bound
 * the range, and closeMin and closeMax say whether each bound is inclusive. Jackson binds it from
 * JSON, and equals and hashCode cover all six fields, so lists of these in TableShapeAttrBean
 * compare element by element.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableShapeConditionBean {

    /**
     * True makes min an inclusive bound; ShapeAttrV1Translator sets it to true even on a range
     * whose min is null.
     */
    private boolean closeMin;

    /**
     * Null stands for no lower bound in the ranges ShapeAttrV1Translator builds. For example, the
     * range below a split value of 10 has min null and max 10.
     */
    private Number min;

    private boolean closeMax;

    private Number max;

    private int shape = -1;

    private String color = "";

    public boolean isCloseMin() {
        return closeMin;
    }

    public void setCloseMin(boolean closeMin) {
        this.closeMin = closeMin;
    }

    public Number getMin() {
        return min;
    }

    public void setMin(Number min) {
        this.min = min;
    }

    public boolean isCloseMax() {
        return closeMax;
    }

    public void setCloseMax(boolean closeMax) {
        this.closeMax = closeMax;
    }

    public Number getMax() {
        return max;
    }

    public void setMax(Number max) {
        this.max = max;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TableShapeConditionBean
                && AssistUtils.equals(closeMin, ((TableShapeConditionBean) obj).closeMin)
                && AssistUtils.equals(closeMax, ((TableShapeConditionBean) obj).closeMax)
                && AssistUtils.equals(shape, ((TableShapeConditionBean) obj).shape)
                && AssistUtils.equals(min, ((TableShapeConditionBean) obj).min)
                && AssistUtils.equals(max, ((TableShapeConditionBean) obj).max)
                && AssistUtils.equals(color, ((TableShapeConditionBean) obj).color);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(closeMin, min, closeMax, max, shape, color);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
