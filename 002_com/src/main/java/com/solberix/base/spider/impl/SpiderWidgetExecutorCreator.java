/*
 * Builds the executor for each kind of widget by wrapping the widget in a matching adapter and the
 * adapter in a matching executor, passing the entity generator through to each adapter. Group and
 * cross widgets take a longer path. Page info is read from the widget as given, result filters are
 * parsed into a new widget, and a custom-period translator rewrites that widget before the adapter
 * is built, then wraps the finished executor. The other widget kinds skip filtering and
 * translation. Some kinds share types: tree lists reuse the tree controller adapter and executor,
 * and string lists reuse the string controller creator.
 */
package com.solberix.base.spider.impl;

import com.solberix.api.bicriteria.page.PageInfo;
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
import com.solberix.base.api.widget.SingleSliderWidget;
import com.solberix.base.api.widget.SliderIntervalWidget;
import com.solberix.base.api.widget.StringControlWidget;
import com.solberix.base.api.widget.StringLabelWidget;
import com.solberix.base.api.widget.StringListWidget;
import com.solberix.base.api.widget.TreeControlWidget;
import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.TreeListWidget;
import com.solberix.base.api.widget.YearControlWidget;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunctionTranslator;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunctionTranslators;
import com.solberix.base.spider.impl.adapter.component.CrossWidgetAdapter;
import com.solberix.base.spider.impl.adapter.component.DetailWidgetAdapter;
import com.solberix.base.spider.impl.adapter.component.GroupWidgetAdapter;
import com.solberix.base.spider.impl.adapter.controller.MonthControllerAdapter;
import com.solberix.base.spider.impl.adapter.controller.NumberControllerAdapter;
import com.solberix.base.spider.impl.adapter.controller.QuarterControllerAdapter;
import com.solberix.base.spider.impl.adapter.controller.SingleSliderAdapter;
import com.solberix.base.spider.impl.adapter.controller.StringControllerAdapter;
import com.solberix.base.spider.impl.adapter.controller.TreeControllerAdapter;
import com.solberix.base.spider.impl.adapter.controller.TreeLabelControllerAdapter;
import com.solberix.base.spider.impl.adapter.controller.YearControllerAdapter;
import com.solberix.base.spider.impl.executor.CrossWidgetExecutor;
import com.solberix.base.spider.impl.executor.DetailWidgetExecutor;
import com.solberix.base.spider.impl.executor.GroupWidgetExecutor;
import com.solberix.base.spider.impl.executor.MonthControllerExecutor;
import com.solberix.base.spider.impl.executor.NumberWidgetExecutor;
import com.solberix.base.spider.impl.executor.QuarterControllerExecutor;
import com.solberix.base.spider.impl.executor.SliderIntervalExecutor;
import com.solberix.base.spider.impl.executor.StringLabelControllerExecutor;
import com.solberix.base.spider.impl.executor.TreeControllerExecutor;
import com.solberix.base.spider.impl.executor.TreeLabelControllerExecutor;
import com.solberix.base.spider.impl.executor.YearControllerExecutor;
import com.solberix.base.spider.impl.parser.page.PageParseUtils;
import com.solberix.base.spider.impl.utils.StringControllerExecutorCreator;
import com.solberix.base.spider.result.ResultFilterExecutor;
import com.solberix.base.spider.result.ResultFilterParser;
import com.solberix.base.tuple.Pair;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method builds new objects on each call and the class keeps no fields, so one instance can
 * serve any number of widgets.
 */
public class SpiderWidgetExecutorCreator implements WidgetExecutorCreator {

    @Override
    public WidgetExecutor<GroupWidgetResult, Tree> group(GroupWidget tableWidget, EntityGenerator entityGenerator) {
        // Paging is taken from the original tableWidget, not from the filtered or translated
        // copies made below.
        PageInfo pageInfo = PageParseUtils.parseWidgetPageInfo(tableWidget);
        ResultFilterParser resultFilterParser = new ResultFilterParser();
        // The filter executor and the adapter are given the same entity generator.
        ResultFilterExecutor resultFilterExecutor = new ResultFilterExecutor(entityGenerator);
        // parseGroup returns the widget to carry on with; every later step uses newTableWidget,
        // not tableWidget.
        GroupWidget newTableWidget = resultFilterParser.parseGroup(tableWidget, resultFilterExecutor);
        CustomPeriodFunctionTranslator<GroupWidget, GroupWidgetResult, Tree> customPeriodFunctionTranslator = CustomPeriodFunctionTranslators.group(newTableWidget);
        // The translator was built from newTableWidget, so translateWidget must run before the
        // adapter is created. That way the adapter works on the translated widget rather than the
        // filtered one.
        GroupWidget translateWidget = customPeriodFunctionTranslator.translateWidget();
        GroupWidgetAdapter biGroupNodeAdapter = new GroupWidgetAdapter(translateWidget, pageInfo, entityGenerator);
        // The same translator instance that rewrote the widget also wraps the executor, so the
        // caller gets the wrapped executor, not the bare GroupWidgetExecutor.
        return customPeriodFunctionTranslator.translateExecutor(new GroupWidgetExecutor(biGroupNodeAdapter));
    }

    /**
     * Detail widgets use page info but skip result-filter parsing and custom-period translation,
     * so the adapter receives detailWidget unchanged.
     */
    @Override
    public WidgetExecutor<DetailWidgetResult, DataModel> detail(DetailWidget detailWidget, EntityGenerator entityGenerator) {
        PageInfo pageInfo = PageParseUtils.parseWidgetPageInfo(detailWidget);
        DetailWidgetAdapter detailWidgetAdapter = new DetailWidgetAdapter(detailWidget, pageInfo, entityGenerator);
        return new DetailWidgetExecutor(detailWidgetAdapter);
    }

    /**
     * Construction is delegated to StringControllerExecutorCreator, which stringList also uses, so
     * executors for both widget kinds are chosen in one place.
     */
    @Override
    public WidgetExecutor<StringWidgetResult, Tree> stringController(StringControlWidget stringControlWidget, EntityGenerator entityGenerator) {
        return new StringControllerExecutorCreator(stringControlWidget, entityGenerator).create();
    }

    /**
     * Number, year, month and quarter controllers each pair one adapter with one executor and need
     * no page info, filtering or translation.
     */
    @Override
    public WidgetExecutor<NumberWidgetResult, Tree> numberController(NumberControlWidget numberControlWidget, EntityGenerator entityGenerator) {
        NumberControllerAdapter metricControllerAdapter = new NumberControllerAdapter(numberControlWidget, entityGenerator);
        return new NumberWidgetExecutor(metricControllerAdapter);
    }

    @Override
    public WidgetExecutor<YearWidgetResult, Tree> yearController(YearControlWidget yearControlWidget, EntityGenerator entityGenerator) {
        YearControllerAdapter yearControllerAdapter = new YearControllerAdapter(yearControlWidget, entityGenerator);
        return new YearControllerExecutor(yearControllerAdapter);
    }

    @Override
    public WidgetExecutor<MonthWidgetResult, Tree> monthController(MonthControlWidget monthControlWidget, EntityGenerator entityGenerator) {
        MonthControllerAdapter monthControllerAdapter = new MonthControllerAdapter(monthControlWidget, entityGenerator);
        return new MonthControllerExecutor(monthControllerAdapter);
    }

    @Override
    public WidgetExecutor<QuarterWidgetResult, Tree> quarterController(QuarterControlWidget quarterControlWidget, EntityGenerator entityGenerator) {
        QuarterControllerAdapter quarterControllerAdapter = new QuarterControllerAdapter(quarterControlWidget, entityGenerator);
        return new QuarterControllerExecutor(quarterControllerAdapter);
    }

    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> treeController(TreeControlWidget treeControlWidget, EntityGenerator entityGenerator) {
        TreeControllerAdapter treeControllerAdapter = new TreeControllerAdapter(treeControlWidget, entityGenerator);
        return new TreeControllerExecutor(treeControllerAdapter);
    }

    @Override
    public WidgetExecutor<TreeLabelWidgetResult, Tree> treeLabel(TreeLabelControlWidget treeLabelControlWidget, EntityGenerator entityGenerator) {
        TreeLabelControllerAdapter adapter = new TreeLabelControllerAdapter(treeLabelControlWidget, entityGenerator);
        return new TreeLabelControllerExecutor(adapter);
    }

    /**
     * A tree list is served by the same adapter and executor types as a tree controller, so both
     * produce TreeWidgetResult.
     */
    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> treeList(TreeListWidget treeListWidget, EntityGenerator entityGenerator) {
        TreeControllerAdapter treeControllerAdapter = new TreeControllerAdapter(treeListWidget, entityGenerator);
        return new TreeControllerExecutor(treeControllerAdapter);
    }

    /**
     * A string label yields a TreeWidgetResult, built from a StringControllerAdapter and a
     * label-specific executor.
     */
    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> stringLabel(StringLabelWidget stringLabelWidget, EntityGenerator entityGenerator) {
        StringControllerAdapter stringLabelControllerAdapter = new StringControllerAdapter(stringLabelWidget, entityGenerator);
        return new StringLabelControllerExecutor(stringLabelControllerAdapter);
    }

    @Override
    public WidgetExecutor<StringWidgetResult, Tree> stringList(StringListWidget stringListWidget, EntityGenerator entityGenerator) {
        return new StringControllerExecutorCreator(stringListWidget, entityGenerator).create();
    }

    /**
     * The slider interval widget is split into single sliders, one adapter is made per split
     * widget in iteration order, and all of them go to one SliderIntervalExecutor. An empty split
     * list produces an executor with an empty adapter list.
     */
    @Override
    public WidgetExecutor<SingleSliderWidgetResult, SliderIntervalResultSet> singleSlider(SliderIntervalWidget sliderIntervalWidget, EntityGenerator entityGenerator) {
        List<SingleSliderAdapter> adapterList = new ArrayList<>();
        for (SingleSliderWidget singleSliderWidget : sliderIntervalWidget.getSplitWidget()) {
            adapterList.add(new SingleSliderAdapter(singleSliderWidget, entityGenerator));
        }
        return new SliderIntervalExecutor(adapterList);
    }

    /**
     * Cross widgets follow the group path, but page parsing yields a pair of page infos instead of
     * one.
     */
    @Override
    public WidgetExecutor<CrossWidgetResult, Cross> cross(CrossWidget crossWidget, EntityGenerator entityGenerator) {
        Pair<PageInfo, PageInfo> tPair = PageParseUtils.parseWidgetPageInfo(crossWidget);
        ResultFilterParser resultFilterParser = new ResultFilterParser();
        ResultFilterExecutor resultFilterExecutor = new ResultFilterExecutor(entityGenerator);
        // parseCross returns the widget used by every later step; crossWidget itself is only used
        // for page info and for this call.
        CrossWidget newCrossWidget = resultFilterParser.parseCross(crossWidget, resultFilterExecutor);
        CustomPeriodFunctionTranslator<CrossWidget, CrossWidgetResult, Cross> customPeriodFunctionTranslator =
                CustomPeriodFunctionTranslators.cross(newCrossWidget);
        CrossWidget translateWidget = customPeriodFunctionTranslator.translateWidget();
        // The pair's first and second page infos are passed in that order as the adapter's two
        // page-info arguments. Swapping them would give each side the other's paging.
        CrossWidgetAdapter crossWidgetAdapter = new CrossWidgetAdapter(translateWidget, tPair.getFirst(), tPair.getSecond(), entityGenerator);
        return customPeriodFunctionTranslator.translateExecutor(new CrossWidgetExecutor(crossWidgetAdapter));
    }
}
