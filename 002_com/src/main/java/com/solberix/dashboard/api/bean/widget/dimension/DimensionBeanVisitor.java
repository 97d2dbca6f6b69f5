package com.solberix.dashboard.api.bean.widget.dimension;

import com.solberix.dashboard.api.bean.widget.dimension.cal.CalTargetWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.MeasureNameDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.count.CountWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.date.DateCreatedByCalcWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.date.DateFromAggWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.date.DateWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.NumberWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TargetFromNumberWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformCalDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromDateCreatedByCalDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromDateDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromStringCreatedByCalDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromStringDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.string.StringCreatedByCalcWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.string.StringFromAggWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.string.StringWidgetDimensionBean;

/**
 * Has one visit overload for each subclass that getClassByType returns, that is, codes 1 to 7 and
 * 9 to 17. The base WidgetDimensionBean, which codes 8 and unknown codes deserialize into, has no
 * overload. Java picks an overload at compile time from the static argument type. A caller that
 * holds only a WidgetDimensionBean reference therefore cannot call visit directly and must reach
 * the concrete type first. Adding a subclass means adding an overload here, and every
 * implementation must then handle it. Each method may throw Exception, so callers have to handle
 * or propagate checked exceptions.
 */
public interface DimensionBeanVisitor<T> {
    /**
     * 获取日期类型的字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(DateWidgetDimensionBean bean) throws Exception;

    /**
     * 获取文本类型的字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(StringWidgetDimensionBean bean) throws Exception;

    /**
     * 获取数值类型的字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(NumberWidgetDimensionBean bean) throws Exception;

    /**
     * 获取从字段转化来的数值类型
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(TargetFromNumberWidgetDimensionBean bean) throws Exception;

    /**
     * 获取转化自计算的字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(TransformCalDimensionBean bean) throws Exception;

    /**
     * 获取计算结果类型字段信息
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(CalTargetWidgetDimensionBean bean) throws Exception;

    /**
     * 获取记数类型字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(CountWidgetDimensionBean bean) throws Exception;

    /**
     * 获取指标名称字段
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(MeasureNameDimensionBean bean) throws Exception;

    /**
     * 获取从文本转化来的字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(TransformFromStringDimensionBean bean) throws Exception;

    /**
     * 获取从日期转化来的字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(TransformFromDateDimensionBean bean) throws Exception;

    /**
     * 获取从聚合来的日期字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(DateFromAggWidgetDimensionBean bean) throws Exception;

    /**
     * 获取从聚合来的文本字段
     *
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(StringFromAggWidgetDimensionBean bean) throws Exception;

    /**
     * 获取由算式计算而来的字符串字段
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(StringCreatedByCalcWidgetDimensionBean bean) throws Exception;

    /**
     * 获取由算式计算而来的日期字段
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(DateCreatedByCalcWidgetDimensionBean bean) throws Exception;

    /**
     * 获取从计算而来的字符串转化的字段
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(TransformFromStringCreatedByCalDimensionBean bean) throws Exception;

    /**
     * 获取从计算而来的日期转化的字段
     * @param bean
     * @return
     * @throws Exception
     */
    T visit(TransformFromDateCreatedByCalDimensionBean bean) throws Exception;
}
