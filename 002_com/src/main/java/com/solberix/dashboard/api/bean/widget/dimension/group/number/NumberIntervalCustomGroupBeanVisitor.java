package com.solberix.dashboard.api.bean.widget.dimension.group.number;

import com.solberix.dashboard.api.bean.widget.dimension.group.number.auto.NumberAutoGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupBean;

/**
 * Double dispatch over the two value kinds; a new subtype of
 * AbstractNumberIntervalCustomGroupValueBean needs its own visit overload here.
 */
public interface NumberIntervalCustomGroupBeanVisitor<T> {
    /**
     * 区间分组
     * @param numberAutoGroupBean 区间分组值
     * @return 区间分组处理方法
     */
    T visit(NumberAutoGroupBean numberAutoGroupBean);

    /**
     * 自定义分组
     * @param numberCustomGroupBean 自定义分组值
     * @return 自定义分组处理方法
     */
    T visit(NumberCustomGroupBean numberCustomGroupBean);
}
