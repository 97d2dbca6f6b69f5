/*
 * Holds one summary value attached to a TableDataItem: an identifier, display text, the raw value
 * object and its formatted text. Each value also carries its own styling (colour, shape, shape
 * colour, background) and data-bar settings: a flag, two double positions and a colour. Unlike
 * TableDataItem, the colour fields here start as null rather than empty strings, and dataMining is
 * a boxed Boolean that can be set to null. Equality and hashing both cover all fourteen fields.
 */
package com.solberix.dashboard.api.structure.result.preview.table;

import com.fr.stable.AssistUtils;

public class TableDataSumItem {
    private String dId;
    private String text;
    /**
     * Typed as Object, so any kind of value can be stored; nothing here checks or converts it.
     */
    private Object value;
    private String color;
    /**
     * Boxed and initialised to false, but setDataMining accepts null, so callers reading
     * getDataMining should not unbox the result without a null check.
     */
    private Boolean dataMining = false;
    private String formatText;

    /**
     * -1 marks that no shape is set, matching the default in TableDataItem.
     */
    private int shape = -1;
    private String shapeColor;
    private String backgroundColor;

    /**
     * Data-bar fields default to off, with both points at 0.0. The points are plain doubles with
     * no range check here, so any values the caller computes are kept as given.
     */
    private boolean hasDataBar = false;
    private double dataBarZeroPoint = 0.0D;
    private double dataBarValuePoint = 0.0D;
    private String dataBarColor;
    /**
     * Starts true, like the authority flag on TableDataItem.
     */
    private boolean authority = true;

    public TableDataSumItem() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isAuthority() {
        return authority;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Boolean getDataMining() {
        return dataMining;
    }

    public void setDataMining(Boolean dataMining) {
        this.dataMining = dataMining;
    }

    public String getFormatText() {
        return formatText;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }


    public boolean isHasDataBar() {
        return this.hasDataBar;
    }

    public void setHasDataBar(boolean hasDataBar) {
        this.hasDataBar = hasDataBar;
    }

    public double getDataBarZeroPoint() {
        return this.dataBarZeroPoint;
    }

    public void setDataBarZeroPoint(double dataBarZeroPoint) {
        this.dataBarZeroPoint = dataBarZeroPoint;
    }

    public double getDataBarValuePoint() {
        return this.dataBarValuePoint;
    }

    public void setDataBarValuePoint(double dataBarValuePoint) {
        this.dataBarValuePoint = dataBarValuePoint;
    }

    public String getDataBarColor() {
        return this.dataBarColor;
    }

    public void setDataBarColor(String dataBarColor) {
        this.dataBarColor = dataBarColor;
    }

    @Override
    public boolean equals(Object obj) {
        // Primitives are compared first, then the string and object fields. hashCode takes the
        // same fourteen fields in a different order, which does not affect its agreement with
        // equals.
        return obj instanceof TableDataSumItem
                && AssistUtils.equals(this.shape, ((TableDataSumItem) obj).shape)
                && AssistUtils.equals(this.hasDataBar, ((TableDataSumItem) obj).hasDataBar)
                && AssistUtils.equals(this.dataBarZeroPoint, ((TableDataSumItem) obj).dataBarZeroPoint)
                && AssistUtils.equals(this.dataBarValuePoint, ((TableDataSumItem) obj).dataBarValuePoint)
                && AssistUtils.equals(this.authority, ((TableDataSumItem) obj).authority)
                && AssistUtils.equals(this.dId, ((TableDataSumItem) obj).dId)
                && AssistUtils.equals(this.text, ((TableDataSumItem) obj).text)
                && AssistUtils.equals(this.value, ((TableDataSumItem) obj).value)
                && AssistUtils.equals(this.color, ((TableDataSumItem) obj).color)
                && AssistUtils.equals(this.dataMining, ((TableDataSumItem) obj).dataMining)
                && AssistUtils.equals(this.formatText, ((TableDataSumItem) obj).formatText)
                && AssistUtils.equals(this.shapeColor, ((TableDataSumItem) obj).shapeColor)
                && AssistUtils.equals(this.backgroundColor, ((TableDataSumItem) obj).backgroundColor)
                && AssistUtils.equals(this.dataBarColor, ((TableDataSumItem) obj).dataBarColor);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.dId, this.text, this.value, this.color, this.dataMining, this.formatText
                , this.shape, this.shapeColor, this.backgroundColor, this.hasDataBar, this.dataBarZeroPoint,
                this.dataBarValuePoint, this.dataBarColor, this.authority);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
