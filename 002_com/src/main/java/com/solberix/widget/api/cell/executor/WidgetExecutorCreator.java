/*
 * Factory for widget executors, reached through WidgetExecutorCell.widgetExecutor(). Each of its
 * fourteen methods takes one concrete widget type plus the EntityGenerator that supplies entity
 * data. Each returns a WidgetExecutor typed by the widget's result class and a second type
 * argument. Eleven of the executors use Tree as that second argument, while detail uses DataModel,
 * cross uses Cross, and singleSlider uses SliderIntervalResultSet. Adding a widget type means
 * adding a method here and implementing it in every class that implements this interface.
 */
package com.solberix.widget.api.cell.executor;

import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.result.DetailWidgetResult;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.api.result.MonthWidgetResult;
import com.solberix.base.api.result.NumberWidgetResult;
import com.solberix.base.api.result.QuarterWidgetResult;
import com.solberix.base.api.result.SingleSliderWidgetResult;
import com.solberix.base.api.result.SliderIntervalResultSet;
import com.solberix.base.api.result.StringWidgetResult;
import com.solberix.base.api.result.TreeLabelWidgetResult;
import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.api.result.YearWidgetResult;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.MonthControlWidget;
import com.solberix.base.api.widget.NumberControlWidget;
import com.solberix.base.api.widget.QuarterControlWidget;
import com.solberix.base.api.widget.SliderIntervalWidget;
import com.solberix.base.api.widget.StringControlWidget;
import com.solberix.base.api.widget.StringLabelWidget;
import com.solberix.base.api.widget.StringListWidget;
import com.solberix.base.api.widget.TreeControlWidget;
import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.TreeListWidget;
import com.solberix.base.api.widget.YearControlWidget;

/**
 * Result types are shared across methods. treeController, treeList and stringLabel all return
 * TreeWidgetResult, and stringController and stringList both return StringWidgetResult, so the
 * result type alone does not identify the widget kind. Two pairings also cross families:
 * stringLabel takes a StringLabelWidget yet returns TreeWidgetResult, and singleSlider takes a
 * SliderIntervalWidget and returns SingleSliderWidgetResult.
 */
public interface WidgetExecutorCreator {


    /**
     * 生成分组的执行器
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<GroupWidgetResult, Tree> group(GroupWidget widget, EntityGenerator entityGenerator);

    /**
     * 生成明细表的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<DetailWidgetResult, DataModel> detail(DetailWidget widget, EntityGenerator entityGenerator);

    /**
     * 字符串控件的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<StringWidgetResult, Tree> stringController(StringControlWidget widget, EntityGenerator entityGenerator);

    /**
     * 数字控件的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<NumberWidgetResult, Tree> numberController(NumberControlWidget widget, EntityGenerator entityGenerator);

    /**
     * 年控件的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<YearWidgetResult, Tree> yearController(YearControlWidget widget, EntityGenerator entityGenerator);

    /**
     * 月控件的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<MonthWidgetResult, Tree> monthController(MonthControlWidget widget, EntityGenerator entityGenerator);

    /**
     * 季度控件的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<QuarterWidgetResult, Tree> quarterController(QuarterControlWidget widget, EntityGenerator entityGenerator);

    /**
     * 树控件的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<TreeWidgetResult, Tree> treeController(TreeControlWidget widget, EntityGenerator entityGenerator);

    /**
     * 树标签的执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<TreeLabelWidgetResult, Tree> treeLabel(TreeLabelControlWidget widget, EntityGenerator entityGenerator);

    /**
     * 树列表查询控件执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<TreeWidgetResult, Tree> treeList(TreeListWidget widget, EntityGenerator entityGenerator);


    /**
     * 字符串标签控件执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<TreeWidgetResult, Tree> stringLabel(StringLabelWidget widget, EntityGenerator entityGenerator);


    /**
     * 字符串列表搜索控件执行器
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<StringWidgetResult, Tree> stringList(StringListWidget widget, EntityGenerator entityGenerator);


    /**
     * 获取连续组件执行器结果集
     *
     * @param widget
     * @param entityGenerator
     * @return
     */
    WidgetExecutor<SingleSliderWidgetResult, SliderIntervalResultSet> singleSlider(SliderIntervalWidget widget, EntityGenerator entityGenerator);

    /**
     * Returns the only executor parameterized by Cross, building a CrossWidgetResult from a
     * CrossWidget with the given generator. Callers that dispatch on widget type must route cross
     * widgets here, since none of the Tree-based methods accepts a CrossWidget.
     */
    WidgetExecutor<CrossWidgetResult, Cross> cross(CrossWidget widget, EntityGenerator entityGenerator);

}
