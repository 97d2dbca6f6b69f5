package com.solberix.dashboard.api.bean.chart.style;

/**
 * 此枚举类描述了字段的类型
 */
public enum  FieldType {
    /**
     * The order of the constants fixes their ordinal values, so add new types at the end.
     */
    DIMENSION, //维度
    MEASURE, //指标
    ATTR,    //用于分组属性的字段
    DATA_MINING
}
