/*
 * Static factory that returns a widget executor for each kind of widget, with every method
 * delegating to one shared WidgetExecutorCreator, a SpiderWidgetExecutorCreator made when the
 * class loads. Each executor type pairs a widget result type with the shape of raw data it reads:
 * Tree for group tables and most controls, DataModel for detail tables, Cross for cross tables and
 * SliderIntervalResultSet for the slider. The widget and entity generator are passed straight to
 * the creator.
 */
package com.solberix.base.spider.api;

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
import com.solberix.base.spider.impl.SpiderWidgetExecutorCreator;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.fr.common.annotations.Open;

@Open
public class WidgetExecutorFactory {

    /**
     * Static and created once, so every factory method uses this same creator instance.
     */
    private static WidgetExecutorCreator  executorCreator = new SpiderWidgetExecutorCreator();

    /**
     * Group tables read their data as a Tree and yield GroupWidgetResult.
     */
    public static WidgetExecutor<GroupWidgetResult, Tree> group(GroupWidget tableWidget, EntityGenerator entityGenerator) {
        return executorCreator.group(tableWidget, entityGenerator);
    }

    /**
     * Detail tables read a flat DataModel instead of a Tree.
     */
    public static WidgetExecutor<DetailWidgetResult, DataModel> detail(DetailWidget detailWidget, EntityGenerator entityGenerator) {
        return executorCreator.detail(detailWidget, entityGenerator);
    }

    /**
     * String control executors read a Tree and yield StringWidgetResult, the same pairing
     * stringList uses.
     */
    public static WidgetExecutor<StringWidgetResult, Tree> stringController(StringControlWidget stringControlWidget, EntityGenerator entityGenerator) {
        return executorCreator.stringController(stringControlWidget, entityGenerator);
    }
    /**
     * Number, year, month and quarter controls each read a Tree but have their own result type.
     */
    public static WidgetExecutor<NumberWidgetResult, Tree> numberController(NumberControlWidget numberControlWidget, EntityGenerator entityGenerator) {
        return executorCreator.numberController(numberControlWidget, entityGenerator);
    }
    public static WidgetExecutor<YearWidgetResult, Tree> yearController(YearControlWidget yearControlWidget, EntityGenerator entityGenerator) {
        return executorCreator.yearController(yearControlWidget, entityGenerator);
    }

    public static WidgetExecutor<MonthWidgetResult, Tree> monthController(MonthControlWidget monthControlWidget, EntityGenerator entityGenerator) {
        return executorCreator.monthController(monthControlWidget, entityGenerator);
    }
    public static WidgetExecutor<QuarterWidgetResult, Tree> quarterController(QuarterControlWidget quarterControlWidget, EntityGenerator entityGenerator) {
        return executorCreator.quarterController(quarterControlWidget, entityGenerator);
    }
    public static WidgetExecutor<TreeWidgetResult, Tree> treeController(TreeControlWidget treeControlWidget, EntityGenerator entityGenerator) {
        return executorCreator.treeController(treeControlWidget, entityGenerator);
    }
    /**
     * treeLabel yields TreeLabelWidgetResult, while treeController, treeList and stringLabel all
     * yield TreeWidgetResult.
     */
    public static WidgetExecutor<TreeLabelWidgetResult, Tree> treeLabel(TreeLabelControlWidget treeLabelControlWidget, EntityGenerator entityGenerator) {
        return executorCreator.treeLabel(treeLabelControlWidget, entityGenerator);
    }
    public static WidgetExecutor<TreeWidgetResult, Tree> treeList(TreeListWidget treeListWidget, EntityGenerator entityGenerator) {
        return executorCreator.treeList(treeListWidget, entityGenerator);
    }
    /**
     * The string label widget shares TreeWidgetResult with the tree widgets rather than a string
     * result.
     */
    public static WidgetExecutor<TreeWidgetResult, Tree> stringLabel(StringLabelWidget stringLabelWidget, EntityGenerator entityGenerator) {
        return executorCreator.stringLabel(stringLabelWidget, entityGenerator);
    }
    /**
     * The string list widget shares StringWidgetResult with the string control.
     */
    public static WidgetExecutor<StringWidgetResult, Tree> stringList(StringListWidget stringListWidget, EntityGenerator entityGenerator) {
        return executorCreator.stringList(stringListWidget, entityGenerator);
    }
    /**
     * Takes a SliderIntervalWidget and reads a SliderIntervalResultSet rather than a Tree.
     */
    public static WidgetExecutor<SingleSliderWidgetResult, SliderIntervalResultSet> singleSlider(SliderIntervalWidget sliderIntervalWidget, EntityGenerator entityGenerator) {
        return executorCreator.singleSlider(sliderIntervalWidget, entityGenerator);
    }

    /**
     * Cross tables read a Cross result and yield CrossWidgetResult.
     */
    public static WidgetExecutor<CrossWidgetResult, Cross> cross(CrossWidget crossWidget, EntityGenerator entityGenerator) {
        return executorCreator.cross(crossWidget, entityGenerator);
    }


}
