package com.solberix.dashboard.api.widget.targets.bar;

/**
 * 数据条的取值，可以是自定义数值或指标
 */
public interface DataBarValue {
    <T> T accept(DataBarValueVisitor<T> visitor);
}
