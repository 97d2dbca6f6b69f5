/*
 * Runs the data queries behind dashboard widgets and turns the engine's raw results into the
 * dashboard result objects. Each supported visit overload follows the same path. It finds the
 * executor cell for the widget's table name, builds an engine widget with the matching creator,
 * and runs the matching executor call with the creator's entity generator. It then wraps the
 * returned result. Any exception in those steps is converted through the cell's handlerException
 * and rethrown, and widget types the engine does not support throw UnsupportedEngineException. One
 * TimerStamp is shared by every timed visit on the same instance, and each of those visits must
 * call startLog before endLog.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.result.DetailWidgetResult;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.api.result.MonthWidgetResult;
import com.solberix.base.api.result.NumberWidgetResult;
import com.solberix.base.api.result.QuarterWidgetResult;
import com.solberix.base.api.result.SingleSliderWidgetResult;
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
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.EngineWidgetExecutorManager;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberFilterControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDatePaneControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearMonthIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;
import com.solberix.dashboard.impl.executor.VanChartWidgetExecutor;
import com.solberix.dashboard.impl.result.ComplexGroupResult;
import com.solberix.dashboard.impl.result.CrossNodeResult;
import com.solberix.dashboard.impl.result.CrossResult;
import com.solberix.dashboard.impl.result.DetailTableResult;
import com.solberix.dashboard.impl.result.DirectNumberDetailResult;
import com.solberix.dashboard.impl.result.GroupNodeResult;
import com.solberix.dashboard.impl.result.GroupResult;
import com.solberix.dashboard.impl.result.MonthControlResult;
import com.solberix.dashboard.impl.result.QuarterResult;
import com.solberix.dashboard.impl.result.SingleSliderResult;
import com.solberix.dashboard.impl.result.StringControlDetailResult;
import com.solberix.dashboard.impl.result.StringLabelResult;
import com.solberix.dashboard.impl.result.TreeLabelResult;
import com.solberix.dashboard.impl.result.TreeResult;
import com.solberix.dashboard.impl.result.YearControlResult;
import com.solberix.dashboard.impl.widget.creator.CrossWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.DetailWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.GroupWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.MonthControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.NumberControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.QuarterControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.SliderIntervalWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringLabelWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringListWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.TreeControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.TreeLabelControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.TreeListWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.YearControlWidgetCreator;
import com.solberix.dashboard.impl.widget.output.TreeControllerOutletHelper;
import com.solberix.dashboard.impl.widget.parser.link.UrlJumpValueParser;
import com.solberix.exception.SqlEngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BIListLabelResult;
import com.solberix.foundation.api.structure.result.BINumberDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BIStringControlDetailResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.solberix.foundation.api.structure.result.control.number.BISingleSliderResult;
import com.solberix.foundation.api.structure.result.control.time.BIMonthControlResult;
import com.solberix.foundation.api.structure.result.control.time.BIQuarterResult;
import com.solberix.foundation.api.structure.result.control.time.BIYearControlResult;
import com.solberix.foundation.api.structure.result.control.tree.BITreeLabelResult;
import com.solberix.foundation.api.structure.result.control.tree.BITreeListResult;
import com.solberix.utils.TimerStamp;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.executor.WidgetExecutorCell;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;

/**
 * Dispatch is by overload: the caller picks the visit method through the widget's static type, so
 * each dashboard widget class maps to exactly one engine query kind here.
 */
public class AbstractEngineWidgetExecutorManager implements EngineWidgetExecutorManager {
    /**
     * Timing state is held per manager instance, not per call, so the duration logged by endLog is
     * measured from the most recent startLog made on this same object.
     */
    private TimerStamp stamp = new TimerStamp();

    /**
     * Logs at debug level the time elapsed since the stamp was last recorded. It is meaningful
     * only after startLog has been called on the same stamp.
     */
    protected static void endLog(TimerStamp stamp) {
        com.fr.log.FineLoggerFactory.getLogger().debug("------------------------ end spider, cost time : " + stamp.calDuration() + " ------------------------");
    }

    /**
     * Writes the start marker first and then records the stamp, so the logged duration covers only
     * the work done after this call.
     */
    protected static void startLog(TimerStamp stamp) {
        com.fr.log.FineLoggerFactory.getLogger().debug("------------------------ start spider : ------------------------");
        stamp.record();
    }

    /**
     * Resolves the cell provider from the table name alone and lets that table's executor cell
     * translate the exception. This is the same conversion the visit methods do inline through the
     * cell they already hold.
     */
    protected FineEngineException getException(Exception expression, String tableName) {
        return WidgetCellCreator.getCellProviderByTable(tableName).getWidgetExecutorCell().handlerException(expression);
    }

    /**
     * Builds a group query from a plain table widget and returns its tree together with the page
     * flags. For example, a second page of rows that has more rows after it comes back with next
     * set to true and previous set to true.
     */
    @Override
    public BITableResult visit(TableWidget tableWidget) throws FineEngineException {
        // The cell is looked up before the try block, so a failure during the lookup itself
        // propagates as-is instead of going through handlerException.
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(tableWidget);
        try {
            // The end marker is only logged when the query succeeds; an exception skips endLog and
            // leaves the stamp at this start time.
            startLog(stamp);
            GroupWidgetCreator builder = new GroupWidgetCreator(tableWidget);
            GroupWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            // The creator supplies both the engine widget and the entity generator, and the
            // executor needs both, so the same builder instance must be used for the two calls.
            GroupWidgetResult widgetResult = widgetExecutorCreator.group(widget, builder.getEntityGenerator()).getResult();
            // The engine's result tree is wrapped as the root group node; the extra constructor
            // arguments are passed as fixed values.
            BIGroupNode biGroupNode = new GroupNodeResult(widgetResult.getTree(), null, 0, 0);
            // Next-page and previous-page flags are copied straight from the engine result in that
            // order.
            BITableResult result = new GroupResult(biGroupNode, widgetResult.isHasNextPage(), widgetResult.isHasPreviousPage());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            // The cell decides which FineEngineException the caller sees, so engine-specific
            // failures are translated per table backend.
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Charts skip the creator step: VanChartWidgetExecutor receives the chart widget and the cell
     * provider and runs the query itself.
     */
    @Override
    public BIComplexGroupResult visit(VanChartWidget vanChartWidget) throws FineEngineException {
        // The provider rather than the cell is kept because the chart executor needs the whole
        // provider, and the cell for exception handling is taken from it later.
        WidgetCellProvider widgetCellProvider = WidgetCellCreator.getCellProviderByTable(vanChartWidget.getTableName());
        try {
            startLog(stamp);
            // The complex group result is returned as built, with no further wrapping.
            ComplexGroupResult complexGroupResult = new VanChartWidgetExecutor(vanChartWidget, widgetCellProvider).getResult();
            endLog(stamp);
            return complexGroupResult;
        } catch (Exception e) {
            // As in the other visits, the provider lookup sits outside the try, so only failures
            // during the chart query are converted here.
            throw widgetCellProvider.getWidgetExecutorCell().handlerException(e);
        }
    }

    /**
     * Cross tables page in two directions, so the result carries four independent flags instead of
     * the two used by the group table.
     */
    @Override
    public BICrossTableResult visit(CrossTableWidget tableWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(tableWidget);
        try {
            startLog(stamp);
            CrossWidgetCreator builder = new CrossWidgetCreator(tableWidget);
            CrossWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            CrossWidgetResult widgetResult = widgetExecutorCreator.cross(widget, builder.getEntityGenerator()).getResult();
            // The cross data and the widget property are combined into one node, giving
            // CrossResult both the values and how they are laid out.
            CrossNodeResult crossNodeResult = new CrossNodeResult(widgetResult.getCross(), widgetResult.getWidgetProperty());
            // Argument order is horizontal next, horizontal previous, vertical next, vertical
            // previous; swapping any pair would misreport paging on that axis.
            BICrossTableResult result = new CrossResult(crossNodeResult,
                    widgetResult.isHasHorizontalNextPage(),
                    widgetResult.isHasHorizontalPreviousPage(),
                    widgetResult.isHasVerticalNextPage(),
                    widgetResult.isHasVerticalPreviousPage());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Every visit resolves its backend from the widget's table name, so widgets on different
     * tables can be served by different engine cells.
     */
    protected WidgetExecutorCell getWidgetExecutorCell(FineWidget tableWidget) {
        return WidgetCellCreator.getCellProviderByTable(tableWidget.getTableName()).getWidgetExecutorCell();
    }

    /**
     * Queries the values for a number control and returns the tree with the times value the engine
     * reports alongside it.
     */
    @Override
    public BINumberDetailResult visit(FineNumberControlWidget fineNumberControlWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(fineNumberControlWidget);
        try {
            startLog(stamp);
            NumberControlWidgetCreator builder = new NumberControlWidgetCreator(fineNumberControlWidget);
            NumberControlWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            NumberWidgetResult widgetResult = widgetExecutorCreator.numberController(widget, builder.getEntityGenerator()).getResult();
            // Tree and times pass through unchanged, so any shaping of the number values has
            // already been done by the executor.
            DirectNumberDetailResult result = new DirectNumberDetailResult(widgetResult.getTree(), widgetResult.getTimes());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Runs a detail (row listing) query and keeps the page position, so the caller can tell which
     * slice of rows was returned.
     */
    @Override
    public BIDetailResult visit(FineDetailWidget fineDetailWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(fineDetailWidget);
        try {
            startLog(stamp);
            DetailWidgetCreator builder = new DetailWidgetCreator(fineDetailWidget);
            DetailWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            DetailWidgetResult widgetResult = widgetExecutorCreator.detail(widget, builder.getEntityGenerator()).getResult();
            // Page index and page size are copied from the engine result rather than from the
            // widget, so they reflect what the engine actually served.
            BIDetailResult result = new DetailTableResult(widgetResult.getDataModel(), widgetResult.getPageIndex(), widgetResult.getPageSize());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * String controls return three parts: the value tree, the times value, and the list of
     * exact-match values from getEqualList.
     */
    @Override
    public BIStringControlDetailResult visit(FineStringControlWidget fineStringControlWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(fineStringControlWidget);
        try {
            startLog(stamp);
            StringControlWidgetCreator builder = new StringControlWidgetCreator(fineStringControlWidget);
            StringControlWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            StringWidgetResult widgetResult = widgetExecutorCreator.stringController(widget, builder.getEntityGenerator()).getResult();
            // The same StringControlDetailResult type is also built by the string list visit
            // below, so both controls give callers one result shape.
            BIStringControlDetailResult result = new StringControlDetailResult(widgetResult.getTree(), widgetResult.getTimes(), widgetResult.getEqualList());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * A single slider uses the interval creator and the singleSlider executor, and the answer is
     * just the data's upper and lower bound.
     */
    @Override
    public BISingleSliderResult visit(FineSingleSliderWidget fineSingleSliderWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(fineSingleSliderWidget);
        try {
            startLog(stamp);
            SliderIntervalWidgetCreator builder = new SliderIntervalWidgetCreator(fineSingleSliderWidget);
            SliderIntervalWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            SingleSliderWidgetResult widgetResult = widgetExecutorCreator.singleSlider(widget, builder.getEntityGenerator()).getResult();
            // The constructor takes max before min; passing them in the other order would invert
            // the slider range.
            SingleSliderResult result = new SingleSliderResult(widgetResult.getMax(), widgetResult.getMin());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Year controls return only the list of years found in the data, taken from the engine result.
     */
    @Override
    public BIYearControlResult visit(FineYearControlWidget detailWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(detailWidget);
        try {
            startLog(stamp);
            YearControlWidgetCreator builder = new YearControlWidgetCreator(detailWidget);
            YearControlWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            YearWidgetResult widgetResult = widgetExecutorCreator.yearController(widget, builder.getEntityGenerator()).getResult();
            // The years list is handed to the result as returned by the engine result's getter.
            BIYearControlResult result = new YearControlResult(widgetResult.getYears());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Quarter controls return the years and the quarters as two separate lists, each taken from
     * the engine result.
     */
    @Override
    public BIQuarterResult visit(FineQuarterControlWidget detailWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(detailWidget);
        try {
            startLog(stamp);
            QuarterControlWidgetCreator builder = new QuarterControlWidgetCreator(detailWidget);
            QuarterControlWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = widgetExecutorCell.widgetExecutor();
            QuarterWidgetResult widgetResult = widgetExecutorCreator.quarterController(widget, builder.getEntityGenerator()).getResult();
            // Years come first and quarters second, matching the QuarterResult constructor order.
            BIQuarterResult result = new QuarterResult(widgetResult.getYears(), widgetResult.getQuarters());
            endLog(stamp);
            return result;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Date controls have no engine query here; this overload and the three that follow always
     * throw UnsupportedEngineException without looking up a cell.
     */
    @Override
    public BIResult visit(FineDateControlWidget fineDateControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    public BIResult visit(FineDatePaneControlWidget fineDatePaneControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    public BIResult visit(FineYearMonthIntervalControlWidget fineYearMonthIntervalControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    public BIResult visit(FineDateIntervalControlWidget fineDateIntervalControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    /**
     * Month controls follow the same build-and-execute path but are not timed, so no start or end
     * marker is logged for them.
     */
    @Override
    public BIMonthControlResult visit(FineMonthControlWidget detailWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(detailWidget);
        try {
            MonthControlWidgetCreator builder = new MonthControlWidgetCreator(detailWidget);
            MonthControlWidget widget = builder.create();
            // The executor comes from a second lookup by the same table name instead of the cell
            // held above; both resolve through WidgetCellCreator with the widget's table.
            WidgetExecutorCreator widgetExecutorCreator = getWidgetExecutorCell(detailWidget).widgetExecutor();
            MonthWidgetResult result = widgetExecutorCreator.monthController(widget, builder.getEntityGenerator()).getResult();
            // Years and months are returned as the two lists of the month result, in that order.
            return new MonthControlResult(result.getYears(), result.getMonths());
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Tree controls need post-processing: the raw tree from the engine is passed through
     * TreeControllerOutletHelper before it is returned.
     */
    @Override
    public TreeResult visit(FineTreeWidget detailWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(detailWidget);
        try {
            TreeControlWidgetCreator builder = new TreeControlWidgetCreator(detailWidget);
            TreeControlWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = getWidgetExecutorCell(detailWidget).widgetExecutor();
            TreeWidgetResult widgetResult = widgetExecutorCreator.treeController(widget, builder.getEntityGenerator()).getResult();
            // The tree options are read from the engine widget the creator built, not from the
            // dashboard widget, so the helper shapes the tree by the creator's settings.
            TreeControllerOutletHelper helper = TreeControllerOutletHelper.create(widgetResult.getTree(), widget.getTreeOptions());
            return helper.getResult();
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }


    /**
     * Tree label controls return the item lists and the label lists from the engine result, with
     * no helper step in between.
     */
    @Override
    public BITreeLabelResult visit(FineTreeLabelWidget labelWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(labelWidget);
        try {
            TreeLabelControlWidgetCreator builder = new TreeLabelControlWidgetCreator(labelWidget);
            TreeLabelControlWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = getWidgetExecutorCell(labelWidget).widgetExecutor();
            TreeLabelWidgetResult result = widgetExecutorCreator.treeLabel(widget, builder.getEntityGenerator()).getResult();
            return new TreeLabelResult(result.getItemLists(), result.getLabelLists());
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Tree lists use the treeList executor call but the same TreeControllerOutletHelper shaping as
     * tree controls, so both return trees of the same form.
     */
    @Override
    public BITreeListResult visit(FineTreeListWidget listWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(listWidget);
        try {
            TreeListWidgetCreator builder = new TreeListWidgetCreator(listWidget);
            TreeListWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = getWidgetExecutorCell(listWidget).widgetExecutor();
            TreeWidgetResult widgetResult = widgetExecutorCreator.treeList(widget, builder.getEntityGenerator()).getResult();
            TreeControllerOutletHelper helper = TreeControllerOutletHelper.create(widgetResult.getTree(), widget.getTreeOptions());
            return helper.getResult();
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * String lists run the stringList executor but return the same result type as string controls,
     * built from tree, times and exact-match list.
     */
    @Override
    public BIResult visit(FineStringListControlWidget fineStringListControlWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(fineStringListControlWidget);
        try {
            StringListWidgetCreator builder = new StringListWidgetCreator(fineStringListControlWidget);
            StringListWidget widget = builder.create();
            WidgetExecutorCreator widgetExecutorCreator = getWidgetExecutorCell(fineStringListControlWidget).widgetExecutor();
            StringWidgetResult widgetResult = widgetExecutorCreator.stringList(widget, builder.getEntityGenerator()).getResult();
            return new StringControlDetailResult(widgetResult.getTree(), widgetResult.getTimes(), widgetResult.getEqualList());
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Number filter controls are not supported by this manager and always throw.
     */
    @Override
    public BIResult visit(FineNumberFilterControlWidget widget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    /**
     * List label widgets run the stringLabel query and return only the resulting tree wrapped as a
     * StringLabelResult.
     */
    @Override
    public BIListLabelResult visit(ListLabelWidget listLabelWidget) throws FineEngineException {
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(listLabelWidget);
        try {
            StringLabelWidgetCreator builder = new StringLabelWidgetCreator(listLabelWidget);
            StringLabelWidget widget = builder.create();
            // This goes through the cell provider lookup written out in full, which reaches the
            // same executor cell by the same table name.
            WidgetExecutorCreator widgetExecutorCreator = WidgetCellCreator.getCellProviderByTable(listLabelWidget.getTableName()).getWidgetExecutorCell().widgetExecutor();
            TreeWidgetResult widgetResult = widgetExecutorCreator.stringLabel(widget, builder.getEntityGenerator()).getResult();
            return new StringLabelResult(widgetResult.getTree());
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Returns the numeric range of one field in a widget's data. A range of 0 and 0 is returned
     * whenever the widget is not a table widget or the SQL query fails.
     */
    @Override
    public NumberMaxAndMinValueBean getFieldMaxAndMinValueByFieldId(String fieldId, FineWidget widget) throws FineEngineException {
        // The cell is resolved up front only so that non-SQL failures below can be converted. A
        // failure in this lookup itself is not caught.
        WidgetExecutorCell widgetExecutorCell = getWidgetExecutorCell(widget);
        // The default bean is built before any query, so every early return shares it. For
        // example, a chart widget gives max 0.0 and min 0.0.
        NumberMaxAndMinValueBean numberMaxAndMinValue = new NumberMaxAndMinValueBean();
        numberMaxAndMinValue.setMax(0D);
        numberMaxAndMinValue.setMin(0D);
        try {
            // Only AbstractTableWidget subclasses reach the field helper; every other widget type
            // returns the zero range without querying.
            if (!(widget instanceof AbstractTableWidget)) {
                return numberMaxAndMinValue;
            }
            // FieldValueHelperManager picks a helper for this field id and widget, and that helper
            // computes the actual range.
            return FieldValueHelperManager.getFieldValueHelper(fieldId, (AbstractTableWidget) widget).getFieldMaxAndMinValueByFieldId();
        } catch (SqlEngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return numberMaxAndMinValue;
        } catch (Exception e) {
            throw widgetExecutorCell.handlerException(e);
        }
    }

    /**
     * Works out the values a link click passes on, keyed by name with a list of values for each.
     * The user id is handed to the parser along with the click.
     */
    @Override
    public Map<String, List<Object>> getClickValue(WebLinkClickBean webLinkClickBean, String userId) throws FineEngineException {
        // The backend is chosen from the linked widget's table, not from the widget that was
        // clicked.
        WidgetCellProvider widgetCellProvider = WidgetCellCreator.getCellProviderByTable(webLinkClickBean.getLinkedWidget().getTableName());
        try {
            // The parser receives the click, the user id and the provider, and does all querying
            // itself.
            UrlJumpValueParser urlJumpValueParser = new UrlJumpValueParser(webLinkClickBean, userId, widgetCellProvider);
            return urlJumpValueParser.getClickValue();
        } catch (Exception e) {
            // Failures are converted by the same provider's executor cell, so errors from link
            // values and from the other visits on this table are translated the same way.
            throw widgetCellProvider.getWidgetExecutorCell().handlerException(e);
        }
    }
}
