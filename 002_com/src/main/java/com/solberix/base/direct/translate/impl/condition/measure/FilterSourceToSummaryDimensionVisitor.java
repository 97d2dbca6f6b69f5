/*
 * Resolves the filter source of a measure filter to the summary dimension it refers to. A target
 * source is looked up by its target id through the shared MeasureDirectTranslator, while a field
 * source never resolves.
 */
package com.solberix.base.direct.translate.impl.condition.measure;

import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.selector.api.projection.Dimension;

import java.util.Optional;

/**
 * 过滤器翻译的辅助Visitor，主要用于解析MeasureFilter实际对应的指标指代的维度
 */
public class FilterSourceToSummaryDimensionVisitor implements FilterSourceVisitor<Optional<Dimension>> {
    private MeasureDirectTranslator measureDirectTranslator;

    public FilterSourceToSummaryDimensionVisitor(MeasureDirectTranslator measureDirectTranslator) {
        this.measureDirectTranslator = measureDirectTranslator;
    }

    @Override
    public Optional<Dimension> visit(TargetFilterSource source) {
        Dimension summary = measureDirectTranslator.getSummaryById(source.getTargetId());
        // An id with no summary gives null, which becomes an empty Optional; the caller then logs
        // the filter and skips it rather than failing.
        return Optional.ofNullable(summary);
    }

    /**
     * Field sources always resolve to empty, so a SourceFilter over a plain field produces no
     * measure condition.
     */
    @Override
    public Optional<Dimension> visit(FieldFilterSource source) {
        //暂时不支持
        return Optional.empty();
    }
}
