package com.solberix.base.api.widget;

import java.io.Serializable;

/**
 * Redeclares clone as public, since Object.clone is protected; implementations narrow the return
 * type to their own class.
 */
public interface WidgetObject extends Serializable {

    /**
     * 比较两个控件是否相等
     *
     * @param o 目标对象
     * @return true为相等，false为不相等
     */
    boolean equals(Object o);

    /**
     * 获取哈希值
     *
     * @return 哈希值
     */
    int hashCode();

    /**
     * @return 输出描述信息
     */
    String toString();

    /**
     * 克隆方法
     *
     * @return widget的克隆。
     */
    WidgetObject clone();
}
