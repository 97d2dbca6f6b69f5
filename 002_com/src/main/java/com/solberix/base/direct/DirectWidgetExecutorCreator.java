/*
 * Builds the WidgetExecutor for each widget kind by pairing an adapter with an executor, choosing
 * between a direct-engine pair and an alternative pair. Every factory method first copies the
 * widget's session details into performance-analysis session info, then asks DirectEngineRoute
 * which path to take. Tables route on isTableByDirectEngine(widget, entityGenerator), the string,
 * number and tree controls route on isControllerByDirectEngine(widget), and year, month, quarter
 * and slider widgets route on the static engine_switch flag alone. Group and cross tables parse
 * page info before routing, and on their non-direct path the widget goes through result-filter
 * parsing and a custom-period translator that wraps both the widget and the finished executor.
 * Detail widgets have no route check at all.
 */
package com.solberix.base.direct;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.api.perform.PerformSessionInfo;
import com.solberix.api.perform.PerformSessionInfoBuilder;
import com.solberix.base.api.Session;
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
import com.solberix.base.api.widget.Widget;
import com.solberix.base.api.widget.YearControlWidget;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunctionTranslator;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunctionTranslators;
import com.solberix.base.direct.adapter.impl.controller.DirectNumberControllerAdapter;
import com.solberix.base.direct.adapter.impl.controller.DirectSingleSliderAdapter;
import com.solberix.base.direct.adapter.impl.controller.DirectStringControllerAdapter;
import com.solberix.base.direct.adapter.impl.controller.DirectTreeControllerAdapter;
import com.solberix.base.direct.adapter.impl.controller.DirectTreeLabelControllerAdapter;
import com.solberix.base.direct.adapter.impl.controller.date.DirectMonthControllerAdapter;
import com.solberix.base.direct.adapter.impl.controller.date.DirectQuarterControllerAdapter;
import com.solberix.base.direct.adapter.impl.controller.date.DirectYearControllerAdapter;
import com.solberix.base.direct.adapter.impl.table.HyperCrossTableAdapter;
import com.solberix.base.direct.adapter.impl.table.HyperGroupTableAdapter;
import com.solberix.base.direct.executor.impl.controller.date.DirectMonthControllerExecutor;
import com.solberix.base.direct.executor.impl.controller.date.DirectQuarterControllerExecutor;
import com.solberix.base.direct.executor.impl.controller.date.DirectYearControllerExecutor;
import com.solberix.base.direct.executor.impl.controller.number.DirectNumberWidgetExecutor;
import com.solberix.base.direct.executor.impl.controller.number.DirectSliderIntervalExecutor;
import com.solberix.base.direct.executor.impl.controller.text.DirectStringControllerExecutorCreator;
import com.solberix.base.direct.executor.impl.controller.text.DirectStringLabelControllerExecutor;
import com.solberix.base.direct.executor.impl.controller.tree.DirectTreeControllerExecutor;
import com.solberix.base.direct.executor.impl.controller.tree.DirectTreeLabelControllerExecutor;
import com.solberix.base.direct.executor.impl.table.CrossWidgetDirectExecutor;
import com.solberix.base.direct.executor.impl.table.GroupWidgetDirectExecutor;
import com.solberix.base.direct.impl.adapter.component.CrossTableAdapter;
import com.solberix.base.direct.impl.adapter.component.DetailWidgetAdapter;
import com.solberix.base.direct.impl.adapter.component.GroupWidgetAdapter;
import com.solberix.base.direct.impl.adapter.controller.MonthControllerAdapter;
import com.solberix.base.direct.impl.adapter.controller.NumberControllerAdapter;
import com.solberix.base.direct.impl.adapter.controller.QuarterControllerAdapter;
import com.solberix.base.direct.impl.adapter.controller.SingleSliderAdapter;
import com.solberix.base.direct.impl.adapter.controller.StringControllerAdapter;
import com.solberix.base.direct.impl.adapter.controller.TreeControllerAdapter;
import com.solberix.base.direct.impl.adapter.controller.TreeLabelControllerAdapter;
import com.solberix.base.direct.impl.adapter.controller.YearControllerAdapter;
import com.solberix.base.direct.impl.executor.CrossWidgetExecutor;
import com.solberix.base.direct.impl.executor.DetailWidgetExecutor;
import com.solberix.base.direct.impl.executor.GroupWidgetExecutor;
import com.solberix.base.direct.impl.executor.MonthControllerExecutor;
import com.solberix.base.direct.impl.executor.NumberWidgetExecutor;
import com.solberix.base.direct.impl.executor.QuarterControllerExecutor;
import com.solberix.base.direct.impl.executor.SliderIntervalExecutor;
import com.solberix.base.direct.impl.executor.StringLabelControllerExecutor;
import com.solberix.base.direct.impl.executor.TreeControllerExecutor;
import com.solberix.base.direct.impl.executor.TreeLabelControllerExecutor;
import com.solberix.base.direct.impl.executor.YearControllerExecutor;
import com.solberix.base.direct.impl.parser.page.PageParseUtils;
import com.solberix.base.direct.impl.utils.StringControllerExecutorCreator;
import com.solberix.base.direct.result.ResultFilterExecutor;
import com.solberix.base.direct.result.ResultFilterParser;
import com.solberix.base.direct.route.DirectEngineRoute;
import com.solberix.base.tuple.Pair;
import com.solberix.impl.perform.PerformAnalysisFactory;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so each call builds fresh adapters and executors; the only outside state it
 * reads or writes is DirectEngineRoute's static switch and the performance-analysis session info.
 */
public class DirectWidgetExecutorCreator implements WidgetExecutorCreator {

    /**
     * Page info is parsed before the route check, so both the direct and the fallback adapters
     * receive the same paging. On the fallback path the order matters: result filters are parsed
     * first, the translator is built from the filtered widget, the adapter is built from the
     * translated widget, and the executor is wrapped by that same translator.
     */
    @Override
    public WidgetExecutor<GroupWidgetResult, Tree> group(GroupWidget tableWidget, EntityGenerator entityGenerator) {
        // Called before any routing, so session info is set whichever branch is taken; a failure
        // inside it is logged rather than thrown.
        setPerformSessionInfo(tableWidget);
        PageInfo pageInfo = PageParseUtils.parseWidgetPageInfo(tableWidget);
        // The direct path returns the hyper adapter's executor as is, with no result-filter
        // parsing and no period translation.
        if (DirectEngineRoute.isTableByDirectEngine(tableWidget, entityGenerator)) {
            HyperGroupTableAdapter groupTableDirectAdapter = new HyperGroupTableAdapter(tableWidget, pageInfo, entityGenerator);
            return new GroupWidgetDirectExecutor(groupTableDirectAdapter);
        }
        // From here on the widget returned by parseGroup is used in place of tableWidget; the
        // filter executor shares the caller's entityGenerator.
        GroupWidget parse = new ResultFilterParser().parseGroup(tableWidget, new ResultFilterExecutor(entityGenerator));
        CustomPeriodFunctionTranslator<GroupWidget, GroupWidgetResult, Tree> translator = CustomPeriodFunctionTranslators.group(parse);
        GroupWidget translate = translator.translateWidget();
        // The adapter gets the translated widget, but pageInfo still comes from the original
        // tableWidget parsed earlier.
        GroupWidgetAdapter biGroupNodeAdapter = new GroupWidgetAdapter(translate, pageInfo, entityGenerator);
        // The executor is passed back through the same translator instance that produced the
        // translated widget, so widget and executor translation stay paired.
        return translator.translateExecutor(new GroupWidgetExecutor(biGroupNodeAdapter));
    }

    /**
     * Detail widgets always take one path: a DetailWidgetAdapter built with the parsed page info,
     * wrapped in a DetailWidgetExecutor.
     */
    @Override
    public WidgetExecutor<DetailWidgetResult, DataModel> detail(DetailWidget detailWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(detailWidget);
        PageInfo pageInfo = PageParseUtils.parseWidgetPageInfo(detailWidget);
        DetailWidgetAdapter detailWidgetAdapter = new DetailWidgetAdapter(detailWidget, pageInfo, entityGenerator);
        return new DetailWidgetExecutor(detailWidgetAdapter);
    }

    /**
     * Both branches hand construction to a creator object whose create() returns the executor; the
     * choice between the two creators depends only on isControllerByDirectEngine for this widget.
     */
    @Override
    public WidgetExecutor<StringWidgetResult, Tree> stringController(StringControlWidget stringControlWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(stringControlWidget);
        if (DirectEngineRoute.isControllerByDirectEngine(stringControlWidget)) {
            return new DirectStringControllerExecutorCreator(stringControlWidget, entityGenerator).create();
        } else {
            return new StringControllerExecutorCreator(stringControlWidget, entityGenerator).create();
        }
    }

    /**
     * Uses the same adapter-then-executor pairing as the other controls, choosing the direct pair
     * when isControllerByDirectEngine is true for this widget.
     */
    @Override
    public WidgetExecutor<NumberWidgetResult, Tree> numberController(NumberControlWidget numberControlWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(numberControlWidget);
        if (DirectEngineRoute.isControllerByDirectEngine(numberControlWidget)) {
            DirectNumberControllerAdapter adapter = new DirectNumberControllerAdapter(numberControlWidget, entityGenerator);
            return new DirectNumberWidgetExecutor(adapter);
        } else {
            NumberControllerAdapter adapter = new NumberControllerAdapter(numberControlWidget, entityGenerator);
            return new NumberWidgetExecutor(adapter);
        }
    }

    /**
     * Unlike the string, number and tree controls, the date controls route on the static
     * engine_switch flag, so nothing about the widget itself affects which pair is built.
     */
    @Override
    public WidgetExecutor<YearWidgetResult, Tree> yearController(YearControlWidget yearControlWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(yearControlWidget);
        if (DirectEngineRoute.engine_switch) {
            DirectYearControllerAdapter adapter = new DirectYearControllerAdapter(yearControlWidget, entityGenerator);
            return new DirectYearControllerExecutor(adapter);
        } else {
            YearControllerAdapter adapter = new YearControllerAdapter(yearControlWidget, entityGenerator);
            return new YearControllerExecutor(adapter);
        }
    }

    /**
     * Routes on engine_switch in the same way as the year control, pairing the month adapter with
     * its matching executor.
     */
    @Override
    public WidgetExecutor<MonthWidgetResult, Tree> monthController(MonthControlWidget monthControlWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(monthControlWidget);
        if (DirectEngineRoute.engine_switch) {
            DirectMonthControllerAdapter adapter = new DirectMonthControllerAdapter(monthControlWidget, entityGenerator);
            return new DirectMonthControllerExecutor(adapter);
        } else {
            MonthControllerAdapter adapter = new MonthControllerAdapter(monthControlWidget, entityGenerator);
            return new MonthControllerExecutor(adapter);
        }
    }

    /**
     * Routes on engine_switch in the same way as the year control, pairing the quarter adapter
     * with its matching executor.
     */
    @Override
    public WidgetExecutor<QuarterWidgetResult, Tree> quarterController(QuarterControlWidget quarterControlWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(quarterControlWidget);
        if (DirectEngineRoute.engine_switch) {
            DirectQuarterControllerAdapter adapter = new DirectQuarterControllerAdapter(quarterControlWidget, entityGenerator);
            return new DirectQuarterControllerExecutor(adapter);
        } else {
            QuarterControllerAdapter adapter = new QuarterControllerAdapter(quarterControlWidget, entityGenerator);
            return new QuarterControllerExecutor(adapter);
        }
    }

    /**
     * The widget's own isControllerByDirectEngine result decides between the direct and the
     * fallback tree adapter and executor.
     */
    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> treeController(TreeControlWidget treeControlWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(treeControlWidget);
        if (DirectEngineRoute.isControllerByDirectEngine(treeControlWidget)) {
            DirectTreeControllerAdapter adapter = new DirectTreeControllerAdapter(treeControlWidget, entityGenerator);
            return new DirectTreeControllerExecutor(adapter);
        } else {
            TreeControllerAdapter adapter = new TreeControllerAdapter(treeControlWidget, entityGenerator);
            return new TreeControllerExecutor(adapter);
        }
    }

    /**
     * Follows the per-widget routing of the tree control but with the label adapters and
     * executors, giving a TreeLabelWidgetResult executor.
     */
    @Override
    public WidgetExecutor<TreeLabelWidgetResult, Tree> treeLabel(TreeLabelControlWidget treeLabelControlWidget, EntityGenerator
            entityGenerator) {
        setPerformSessionInfo(treeLabelControlWidget);
        if (DirectEngineRoute.isControllerByDirectEngine(treeLabelControlWidget)) {
            DirectTreeLabelControllerAdapter adapter = new DirectTreeLabelControllerAdapter(treeLabelControlWidget, entityGenerator);
            return new DirectTreeLabelControllerExecutor(adapter);
        } else {
            TreeLabelControllerAdapter adapter = new TreeLabelControllerAdapter(treeLabelControlWidget, entityGenerator);
            return new TreeLabelControllerExecutor(adapter);
        }
    }

    /**
     * Reuses the tree-control adapters and executors with a TreeListWidget, so tree lists and tree
     * controls get the same executor types and TreeWidgetResult.
     */
    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> treeList(TreeListWidget treeListWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(treeListWidget);
        if (DirectEngineRoute.isControllerByDirectEngine(treeListWidget)) {
            DirectTreeControllerAdapter adapter = new DirectTreeControllerAdapter(treeListWidget, entityGenerator);
            return new DirectTreeControllerExecutor(adapter);
        } else {
            TreeControllerAdapter adapter = new TreeControllerAdapter(treeListWidget, entityGenerator);
            return new TreeControllerExecutor(adapter);
        }
    }

    /**
     * Returns a TreeWidgetResult executor even though the widget is a string label; each branch
     * pairs a string controller adapter with a label executor.
     */
    @Override
    public WidgetExecutor<TreeWidgetResult, Tree> stringLabel(StringLabelWidget stringLabelWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(stringLabelWidget);
        if (DirectEngineRoute.isControllerByDirectEngine(stringLabelWidget)) {
            DirectStringControllerAdapter adapter = new DirectStringControllerAdapter(stringLabelWidget, entityGenerator);
            return new DirectStringLabelControllerExecutor(adapter);
        } else {
            StringControllerAdapter adapter = new StringControllerAdapter(stringLabelWidget, entityGenerator);
            return new StringLabelControllerExecutor(adapter);
        }
    }

    /**
     * Mirrors stringController, passing the list widget to the same two creators under the same
     * routing check.
     */
    @Override
    public WidgetExecutor<StringWidgetResult, Tree> stringList(StringListWidget stringListWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(stringListWidget);
        if (DirectEngineRoute.isControllerByDirectEngine(stringListWidget)) {
            return new DirectStringControllerExecutorCreator(stringListWidget, entityGenerator).create();
        } else {
            return new StringControllerExecutorCreator(stringListWidget, entityGenerator).create();
        }
    }

    /**
     * Routes on engine_switch and builds one adapter per part returned by getSplitWidget, in
     * iteration order, then hands the whole list to a single interval executor. If getSplitWidget
     * yields no parts, the executor receives an empty list.
     */
    @Override
    public WidgetExecutor<SingleSliderWidgetResult, SliderIntervalResultSet> singleSlider(SliderIntervalWidget sliderIntervalWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(sliderIntervalWidget);
        if (DirectEngineRoute.engine_switch) {
            List<DirectSingleSliderAdapter> adapterList = new ArrayList<DirectSingleSliderAdapter>();
            for (SingleSliderWidget singleSliderWidget : sliderIntervalWidget.getSplitWidget()) {
                adapterList.add(new DirectSingleSliderAdapter(singleSliderWidget, entityGenerator));
            }
            return new DirectSliderIntervalExecutor(adapterList);
        } else {
            List<SingleSliderAdapter> adapterList = new ArrayList<SingleSliderAdapter>();
            for (SingleSliderWidget singleSliderWidget : sliderIntervalWidget.getSplitWidget()) {
                adapterList.add(new SingleSliderAdapter(singleSliderWidget, entityGenerator));
            }
            return new SliderIntervalExecutor(adapterList);
        }
    }

    /**
     * Page parsing for a cross table returns a pair, and its first and second values are passed to
     * the adapter in that order on both paths. The fallback path keeps the same filter, translate,
     * adapt and wrap order as the group method.
     */
    @Override
    public WidgetExecutor<CrossWidgetResult, Cross> cross(CrossWidget crossWidget, EntityGenerator entityGenerator) {
        setPerformSessionInfo(crossWidget);
        Pair<PageInfo, PageInfo> pair = PageParseUtils.parseWidgetPageInfo(crossWidget);
        if (DirectEngineRoute.isTableByDirectEngine(crossWidget, entityGenerator)) {
            HyperCrossTableAdapter adapter = new HyperCrossTableAdapter(crossWidget, pair.getFirst(), pair.getSecond(), entityGenerator);
            return new CrossWidgetDirectExecutor(adapter);
        }
        // As with group, the widget returned by parseCross replaces crossWidget for translation
        // and for the adapter.
        CrossWidget parse = new ResultFilterParser().parseCross(crossWidget, new ResultFilterExecutor(entityGenerator));
        CustomPeriodFunctionTranslator<CrossWidget, CrossWidgetResult, Cross> crossTranslator = CustomPeriodFunctionTranslators.cross(parse);
        CrossWidget translate = crossTranslator.translateWidget();
        CrossTableAdapter adapter = new CrossTableAdapter(translate, pair.getFirst(), pair.getSecond(), entityGenerator);
        // The executor is wrapped by the same translator that produced the translated cross
        // widget.
        return crossTranslator.translateExecutor(new CrossWidgetExecutor(adapter));
    }

    /**
     * Copies the session's user name, report name and widget name into a PerformSessionInfo with
     * type set to 0. A null session skips recording entirely, so widgets without a session still
     * get an executor.
     */
    private void setPerformSessionInfo(Widget widget) {
        try {
            Session session = widget.getSession();
            if (session != null) {
                PerformSessionInfo performSessionInfo = new PerformSessionInfoBuilder()
                        .setType(0)
                        .setUser(session.getUserName())
                        .setCategory(session.getReportName())
                        .setSubCategory(session.getWidgetName())
                        .build();
                // The info goes to whatever object PerformAnalysisFactory.INSTANCE.get() returns
                // at the moment of the call.
                PerformAnalysisFactory.INSTANCE.get().setSessionInfo(performSessionInfo);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("perform analysis set session info error", e);
        }
    }

}
