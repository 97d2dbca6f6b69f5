package com.solberix.base.api.widget;

import com.solberix.base.api.Session;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.type.Type;

import java.util.List;

/**
 * 一张控件  Widget
 */
public interface Widget extends com.solberix.base.api.widget.WidgetObject{
    /**
     * 获取该控件的维度
     *
     * @return 控件中的维度
     */
    List<Dimension> getDimensions();

    /**
     * 获取控件中的指标
     *
     * @return 控件中的指标
     */
    List<Target> getTargets();

    /**
     * 获取控件的全局过滤条件
     *
     * @return 控件的全局过滤条件
     */
    List<Filter> getFilters();

    /**
     * @return 控件所拥有的数据是否都是真实数据
     */
    boolean isRealData();

    /**
     * @return 是否控件是一张明细表
     */
    boolean isAllData();

    /**
     * 获取控件的id
     *
     * @return String 控件的id
     */
    String getWidgetId();

    /**
     * 获取控件的type
     *
     * @return 控件的type
     */
    Type getType();

    /**
     * 获取控件的会话
     *
     * @return 该控件所在的会话
     */
    Session getSession();

    /**
     * 获取控件对应的表id
     *
     * @return 控件对应的表id
     */
    String getTableId();
}
