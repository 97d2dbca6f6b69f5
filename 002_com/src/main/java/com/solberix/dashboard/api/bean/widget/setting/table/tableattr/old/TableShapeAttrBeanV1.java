/*
 * Old layout of a shape setting with a single split value. TableShapeAttrJsonDeserializer binds
 * it, and ShapeAttrV1Translator converts it to TableShapeAttrBean.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr.old;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

/**
 * shape stays -1 and value stays null when the JSON omits them. A null value makes the translator
 * produce no ranges, and a null color gives empty range colors.
 */
@Deprecated
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableShapeAttrBeanV1 {

    /**
     * 开放给用户的字段
     */
    private String[] dims;

    /**
     * 箭头形状与符号
     */
    private int shape = -1;

    /**
     * 大于、小于、等于的分割值
     */
    private Number value;

    /**
     * 每个箭头的颜色
     */
    private TableShapeColorBeanV1 color;

    public String[] getDims() {
        return dims;
    }

    public void setDims(String[] dims) {
        this.dims = dims;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }

    public TableShapeColorBeanV1 getColor() {
        return color;
    }

    public void setColor(TableShapeColorBeanV1 color) {
        this.color = color;
    }
}
