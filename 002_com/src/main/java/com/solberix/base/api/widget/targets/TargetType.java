/*
 * Integer type codes that each concrete target's constructor assigns and getTargetType returns.
 */
package com.solberix.base.api.widget.targets;

public class TargetType {
    /**
     * 普通指标
     */
    public static final int COMMON = 1;
    /**
     * 记录数
     */
    public static final int COUNT = 2;
    /**
     * 计算指标
     */
    public static final int CALCULATE = 3;
    /**
     * 公式指标
     */
    public static final int FORMULA = 4;
}
