/*
 * Walks a widget filter tree and turns each node into a selector Condition on a measure's summary
 * dimension, returning null for any node it cannot translate. And and Or nodes recurse into their
 * children and combine the non-null results. A SourceFilter leaf first resolves its source to a
 * summary through FilterSourceToSummaryDimensionVisitor, then hands the filter to
 * SourceFilterToMeasureConditionVisitor. Formula filters always yield null.
 */
package com.solberix.base.direct.translate.impl.condition.measure;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 翻译过滤器，主要处理标签是仪表板字段，并且同时支持多重过滤器
 */
public class MeasureConditionTranslateVisitor implements FilterVisitor<Condition> {
    private MeasureDirectTranslator measureDirectTranslator;


    public MeasureConditionTranslateVisitor(MeasureDirectTranslator measureDirectTranslator) {
        this.measureDirectTranslator = measureDirectTranslator;
    }

    @Override
    public Condition visit(AndFilter filter) {
        List<Condition> list = new ArrayList<Condition>();
        for (Filter subFilter : filter.getFilters()) {
            // putIfNotNull drops untranslatable children. So an AND of one supported and one
            // unsupported child reduces to the supported condition alone, and with no supported
            // child and() receives an empty list.
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BaseDimRestrictions.and(list);
    }

    @Override
    public Condition visit(OrFilter filter) {
        List<Condition> list = new ArrayList<Condition>();
        for (Filter subFilter : filter.getFilters()) {
            // As with AND, children that yield null are left out before or() combines the rest.
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BaseDimRestrictions.or(list);
    }

    @Override
    public Condition visit(SourceFilter filter) {
        Optional<Dimension> dimension = filter.getFilterSource().accept(new FilterSourceToSummaryDimensionVisitor(measureDirectTranslator));
        if (dimension.isPresent()) {
            // The resolved dimension must be a FixedDimension, otherwise the cast throws. The
            // condition is built on its aggregated dimension from getAgg(), and true is passed as
            // the measure-filter flag that top-N and bottom-N use.
            Dimension summary = ((FixedDimension) dimension.get()).getAgg();
            // An empty Optional from the leaf visitor becomes null, which the And and Or cases and
            // both translators then drop.
            return filter.accept(new SourceFilterToMeasureConditionVisitor(summary, true)).orElse(null);
        } else {
            //不支持的翻译，打印一行Log即可
            FineLoggerFactory.getLogger().info("This filter not support measure condition");
            return null;
        }
    }

    @Override
    public Condition visit(FormulaFilter filter) {
        return null;
    }
}
