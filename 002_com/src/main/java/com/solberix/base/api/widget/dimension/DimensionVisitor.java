package com.solberix.base.api.widget.dimension;

/**
 * 维度访问者
 *
 * @param <T> 返回的结果类型
 */
public interface DimensionVisitor<T> {
    /**
     * 针对时间字段的处理
     *
     * @param dateDimension 时间字段
     * @return 返回的结果类型
     */
    T visit(DateDimension dateDimension);

    /**
     * 针对普通字段的处理
     *
     * @param commonDimension 普通字段
     * @return 返回的结果类型
     */
    T visit(CommonDimension commonDimension);

    /**
     * 针对公式字段的处理
     *
     * @param formulaDimension 公式字段
     * @return 返回的结果类型
     */
    T visit(FormulaDimension formulaDimension);
}
