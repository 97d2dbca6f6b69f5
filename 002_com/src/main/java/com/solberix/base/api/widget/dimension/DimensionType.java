package com.solberix.base.api.widget.dimension;

/**
 * 维度类型
 */
public class DimensionType {
    /*普通字段（用户创建和创建选择而来）*/
    public final static int COMMON = 1;
    /*时间字段（自带分组）*/
    public final static int DATE = 2;
    /*公式字段*/
    public final static int FORMULA = 3;
}
