/*
 * Implements WidgetExecutorCreator with one factory method per widget kind (group, detail, cross,
 * slider, and the string, number, date and tree controls), each returning null in place of an
 * executor. The declared WidgetExecutor types differ by kind, pairing for example
 * GroupWidgetResult with Tree, DetailWidgetResult with DataModel, CrossWidgetResult with Cross and
 * SingleSliderWidgetResult with SliderIntervalResultSet. No method reads its widget or
 * EntityGenerator, and the class keeps no state, so every instance behaves the same.
 */
package com.solberix.widget.impl.cell.empty;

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
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;

public class EmptyWidgetExecutorCreator implements WidgetExecutorCreator {
    @Override
    public WidgetExecutor<GroupWidgetResult, Tree> group(GroupWidget tableWidget, EntityGenerator entityGenerator) {
        // Null for any group widget, so a caller must null-check before running the executor or it
        // throws NullPointerException; the same check applies to every method below.
        return null;
    }

    @Override
    public WidgetExecutor<DetailWidgetResult, DataModel> detail(DetailWidget detailWidget, EntityGenerator entityGenerator) {
        // The detail executor is typed over DataModel rather than Tree, but it too is null.
        return null;
    }

    @Override
    public WidgetExecutor<StringWidgetResult, Tree> stringController(StringControlWidget stringControlWidget, EntityGenerator entityGenerator) {
        // String and number controllers each declare their own result type over Tree and both
        // return null.
        return null;
    }

    @Override
    public WidgetExecutor<NumberWidgetResult, Tree> numberController(NumberControlWidget numberControlWidget, EntityGenerator entityGenerator) {
        return null;
    }

    @Override
    public WidgetExecutor<YearWidgetResult, Tree> yearController(YearControlWidget yearControlWidget, EntityGenerator entityGenerator) {
        // Year, month and quarter controllers declare separate result types, yet each returns null
        // whatever the control widget holds.
        return null;
    }

    @Override
    public WidgetExecutor<MonthWidgetResult, Tree> monthController(MonthControlWidget monthControlWidget, EntityGenerator entityGenerator) {
        return null;
    }

    @Override
    public WidgetExecutor<QuarterWidgetResult, Tree> quarterController(QuarterControlWidget quarterControlWidget, EntityGenerator entityGenerator) {
        return null;
    }

    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> treeController(TreeControlWidget treeControlWidget, EntityGenerator entityGenerator) {
        // Tree controller, tree label and tree list all return null, so no tree result is built
        // for any of them.
        return null;
    }

    @Override
    public WidgetExecutor<TreeLabelWidgetResult, Tree> treeLabel(TreeLabelControlWidget treeLabelControlWidget, EntityGenerator entityGenerator) {
        return null;
    }

    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> treeList(TreeListWidget treeListWidget, EntityGenerator entityGenerator) {
        return null;
    }

    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> stringLabel(StringLabelWidget stringLabelWidget, EntityGenerator entityGenerator) {
        return null;
    }

    @Override
    public WidgetExecutor<StringWidgetResult, Tree> stringList(StringListWidget stringListWidget, EntityGenerator entityGenerator) {
        // Null for any string list widget, like stringController, which shares its result type.
        return null;
    }

    @Override
    public WidgetExecutor<SingleSliderWidgetResult, SliderIntervalResultSet> singleSlider(SliderIntervalWidget sliderIntervalWidget, EntityGenerator entityGenerator) {
        // Takes a SliderIntervalWidget, declares a SliderIntervalResultSet type and returns null.
        return null;
    }

    @Override
    public WidgetExecutor<CrossWidgetResult, Cross> cross(CrossWidget crossWidget, EntityGenerator entityGenerator) {
        // The cross executor is typed over Cross and returns null for any cross widget.
        return null;
    }
}
