/*
 * Turns one engine result into the preview result for the widget that produced it, with one visit
 * overload per widget type. The caller builds the visitor with the engine result and the query
 * parameters, and the overload for the widget's type then does the conversion. Tables, charts,
 * cross tables, detail tables and string or number controls pass the result to a dedicated
 * converter, together with the widget or its bean and the parameters. Slider, time, list label and
 * tree controls copy fields straight into a new preview object. Each overload casts the stored
 * result to the type it expects, so the result must come from that widget's own query or a
 * ClassCastException is thrown.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.AbstractStringWidgetBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.number.SingleSliderPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.string.StringControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.time.YearControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.time.YearMonthControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.time.YearQuarterControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.tree.TreeLabelPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.tree.TreeListPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.tree.TreePreViewResult;
import com.solberix.dashboard.api.structure.result.preview.table.CrossTablePreviewResult;
import com.solberix.dashboard.api.structure.result.preview.table.TablePreViewResult;
import com.solberix.dashboard.api.structure.result.preview.table.VanChartPreViewResult;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;
import com.solberix.dashboard.impl.widget.result.convertor.CrossTablePreviewResultConvertor;
import com.solberix.dashboard.impl.widget.result.convertor.DetailTablePreviewResultConvertor;
import com.solberix.dashboard.impl.widget.result.convertor.EngineResultToVanChartPreviewResultConvertor;
import com.solberix.dashboard.impl.widget.result.convertor.GroupTablePreviewResultConvertor;
import com.solberix.dashboard.impl.widget.result.convertor.NumberControllerPreViewResultConvertor;
import com.solberix.dashboard.impl.widget.result.convertor.ResultConvert;
import com.solberix.dashboard.impl.widget.result.convertor.StringControllerPreViewResultConvertor;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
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
import com.solberix.foundation.api.structure.result.control.tree.BITreeResult;

public class EngineResultToPreViewResultVisitor extends AbstractDefaultNullFineWidgetVisitor<BIPreViewResult> {
    /**
     * Raw query result read by every visit overload; nothing in this class reassigns it, so one
     * visitor instance converts exactly one result.
     */
    private BIResult engineResult;
    /**
     * Passed unchanged to each converter that accepts it; the overloads that build their preview
     * objects directly never read it.
     */
    private Parameters parameters;

    /**
     * No validation is done here; a null result passes every cast unchanged and fails only where
     * one of its members is read.
     */
    public EngineResultToPreViewResultVisitor(BIResult engineResult, Parameters parameters) {
        this.parameters = parameters;
        this.engineResult = engineResult;
    }

    @Override
    public BIPreViewResult visit(TableWidget tableWidget) throws FineEngineException {
        // Group tables need the widget itself as well as the parameters, and the result must be a
        // BITableResult.
        ResultConvert<BITableResult, TablePreViewResult> convert = new GroupTablePreviewResultConvertor(tableWidget, parameters);
        return convert.convert((BITableResult) engineResult);
    }

    @Override
    public BIPreViewResult visit(VanChartWidget vanChartWidget) throws FineEngineException {
        // The chart converter accepts the generic BIResult, so this is the one overload with no
        // cast; reading the concrete result type is left to the converter.
        ResultConvert<BIResult, VanChartPreViewResult> convert = new EngineResultToVanChartPreviewResultConvertor(vanChartWidget, parameters);
        return convert.convert(engineResult);
    }

    @Override
    public BIPreViewResult visit(CrossTableWidget crossTableWidget) throws FineEngineException {
        // Cross tables require a BICrossTableResult; the converter gets the widget and parameters
        // in the same way as the group table.
        ResultConvert<BICrossTableResult,CrossTablePreviewResult> service = new CrossTablePreviewResultConvertor(crossTableWidget,parameters);
        return service.convert((BICrossTableResult)engineResult);
    }

    @Override
    public BIPreViewResult visit(FineDetailWidget fineDetailWidget) throws FineEngineException {
        // Detail tables cast to BIDetailResult before conversion.
        DetailTablePreviewResultConvertor convert = new DetailTablePreviewResultConvertor(fineDetailWidget, parameters);
        return convert.convert((BIDetailResult) engineResult);
    }

    @Override
    public BIPreViewResult visit(FineStringControlWidget fineStringControlWidget) throws FineEngineException {
        // String controls pass the widget's bean instead of the widget, and getValue() is cast to
        // AbstractStringWidgetBean, so a control holding a bean of another type fails here before
        // the result is read.
        StringControllerPreViewResultConvertor convert = new StringControllerPreViewResultConvertor((AbstractStringWidgetBean) fineStringControlWidget.getValue(), parameters);
        return convert.convert((BIStringControlDetailResult) engineResult);
    }

    @Override
    public BIPreViewResult visit(FineNumberControlWidget fineNumberControlWidget) throws FineEngineException {
        // Number controls pass the bean without a cast; the result must be a BINumberDetailResult.
        NumberControllerPreViewResultConvertor convert = new NumberControllerPreViewResultConvertor(fineNumberControlWidget.getValue(), parameters);
        return convert.convert((BINumberDetailResult) engineResult);
    }

    @Override
    public BIPreViewResult visit(FineSingleSliderWidget detailWidget) throws FineEngineException {
        // The same max and min feed both the slider's full range and its filter bounds, so a fresh
        // preview starts with the filter spanning the whole data range, e.g. data from 3 to 90
        // gives range 3..90 and filter 3..90.
        SingleSliderPreViewResult ret = new SingleSliderPreViewResult();
        BISingleSliderResult result = (BISingleSliderResult) engineResult;
        NumberMaxAndMinValueBean value = result.getMaxAndMinValue();
        ret.setFilterMax(value.getMax());
        ret.setMax(value.getMax());
        ret.setFilterMin(value.getMin());
        ret.setMin(value.getMin());
        return ret;
    }

    @Override
    public BIPreViewResult visit(FineYearControlWidget fineYearControlWidget) throws FineEngineException {
        // Year controls copy only the list of years into the preview value.
        BIYearControlResult result = (BIYearControlResult) engineResult;
        YearControlPreViewResult ret = new YearControlPreViewResult();
        ret.setValue(result.getYears());
        return ret;
    }

    @Override
    public BIPreViewResult visit(FineMonthControlWidget fineMonthControlWidget) throws FineEngineException {
        // Month controls copy the years, read through getYeas as the result type names it, and the
        // months into separate fields.
        YearMonthControlPreViewResult ret = new YearMonthControlPreViewResult();
        BIMonthControlResult result = (BIMonthControlResult) engineResult;
        ret.setYear(result.getYeas());
        ret.setMonth(result.getMonths());
        return ret;
    }

    @Override
    public BIPreViewResult visit(FineQuarterControlWidget fineQuarterControlWidget) throws FineEngineException {
        // Quarter controls copy quarters and years; unlike the month overload, the preview's year
        // comes from getYears.
        YearQuarterControlPreViewResult ret = new YearQuarterControlPreViewResult();
        BIQuarterResult result = (BIQuarterResult) engineResult;
        ret.setQuarter(result.getQuarters());
        ret.setYear(result.getYears());
        return ret;
    }

    @Override
    public BIPreViewResult visit(ListLabelWidget listLabelWidget) throws FineEngineException {
        // List labels reuse StringControlPreViewResult, with the labels as its value plus the
        // engine's hasNext flag.
        BIListLabelResult result = (BIListLabelResult) engineResult;
        StringControlPreViewResult ret = new StringControlPreViewResult();
        ret.setHasNext(result.hasNext());
        ret.setValue(result.getLabels());
        return ret;
    }

    @Override
    public BIPreViewResult visit(FineTreeWidget fineTreeWidget) throws FineEngineException {
        // Tree controls copy the items and the hasNext flag, which the preview stores through
        // setNext.
        BITreeResult result = (BITreeResult) engineResult;
        TreePreViewResult ret = new TreePreViewResult();
        ret.setNext(result.hasNext());
        ret.setItems(result.getItems());
        return ret;
    }

    @Override
    public BIPreViewResult visit(FineTreeLabelWidget labelWidget) throws FineEngineException {
        // Tree labels carry both items and values and, unlike the other tree overloads, no hasNext
        // flag.
        BITreeLabelResult result = (BITreeLabelResult) engineResult;
        TreeLabelPreViewResult ret = new TreeLabelPreViewResult();
        ret.setItems(result.getItems());
        ret.setValues(result.getValues());
        return ret;
    }


    @Override
    public BIPreViewResult visit(FineTreeListWidget labelWidget) throws FineEngineException {
        // Tree lists copy hasNext and items, the same fields as the tree overload but with the
        // preview's setHasNext.
        TreeListPreViewResult ret = new TreeListPreViewResult();
        BITreeListResult result = (BITreeListResult) engineResult;
        ret.setHasNext(result.hasNext());
        ret.setItems(result.getItems());
        return ret;
    }

    @Override
    public BIPreViewResult visit(FineStringListControlWidget fineStringListControlWidget) throws FineEngineException {
        // String list controls share the string-control converter and bean cast, so both widget
        // types yield the same preview shape from a BIStringControlDetailResult.
        StringControllerPreViewResultConvertor convert = new StringControllerPreViewResultConvertor((AbstractStringWidgetBean) fineStringListControlWidget.getValue(), parameters);
        return convert.convert((BIStringControlDetailResult) engineResult);
    }
}
