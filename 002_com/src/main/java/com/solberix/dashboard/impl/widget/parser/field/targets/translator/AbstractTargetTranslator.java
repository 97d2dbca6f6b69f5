/*
 * Shared setup for translators that turn a FineTarget into targets. The constructor reads the
 * table id, the global-auto flag and a filter translator from the WidgetContext, and the dimension
 * id and summary type from the FineTarget. It stores them in protected fields for subclasses.
 */
package com.solberix.dashboard.impl.widget.parser.field.targets.translator;

import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.parser.field.helper.FineTargetHelper;
import com.solberix.dashboard.impl.widget.parser.filter.utils.FilterBeanToFilterTranslator;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;

public abstract class AbstractTargetTranslator implements TargetTranslator {
    protected boolean globalAuto;
    protected FineTarget fineTarget;
    protected String commonId;
    protected WidgetMetricType metricType;
    protected WidgetSummaryType summaryType;
    protected String tableId;
    protected WidgetContext widgetContext;
    protected FilterBeanToFilterTranslator filterTranslator;

    AbstractTargetTranslator(FineTarget fineTarget, WidgetContext context) {
        this.fineTarget = fineTarget;
        this.filterTranslator = new FilterBeanToFilterTranslator(context);
        this.widgetContext = context;
        this.globalAuto = context.isGlobalAuto();
        this.commonId = FineTargetHelper.getDId(fineTarget);
        this.tableId = context.getTableId();
        this.summaryType = WidgetTypeTranslator.translateSummary(fineTarget);
        // init must run after globalAuto is assigned, because it reads that flag.
        init();
    }

    /**
     * Being private, this method is not overridden by a subclass method of the same name; a
     * subclass's own init runs only after this constructor returns.
     */
    private void init() {
        // When the context is globally auto, the target's own metric is ignored and AUTO is used
        // instead.
        metricType = globalAuto ? WidgetMetricType.AUTO : WidgetTypeTranslator.translateMetric(fineTarget.getMetric());
    }

}
