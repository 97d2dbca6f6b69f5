/*
 * Wraps another target parser and puts a metric layer over its main target. The function comes
 * from the widget target's metric and summary types, the name reads function(innerName), and the
 * property is copied from the inner main target with showMetric false only for the HIDE metric
 * type. The returned result holds just the new metric target, as main target and as its one used
 * target.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.utils.CompareUtils;

public class MetricTargetParser implements DirectTargetParser {
    private DirectTargetParser parser;
    private Target target;

    public MetricTargetParser(Target target, DirectTargetParser parser) {
        this.parser = parser;
        this.target = target;
    }

    @Override
    public TargetParserResult parse() {
        // The inner parser runs first; if it set no main target, getMainTarget falls back to its
        // first BI target, and an empty inner result makes that call throw.
        TargetParserResult parse = parser.parse();
        BITarget mainTarget = parse.getMainTarget();
        BIBasicTargetFunction metricFunction = TargetParserUtils.getBasicTargetFunction(target.getMetricType(), target.getSummaryType());
        BIMetricTarget metricTarget = new BIMetricTarget(createMetricProperty(mainTarget.getProperty()), mainTarget, metricFunction);
        // Example: a function named SUM over an inner target named sales gives the name
        // SUM(sales).
        metricTarget.setName(metricFunction.getFunctionName() + "(" + mainTarget.getName() + ")");
        return TargetParserResult.create().addMainTarget(metricTarget).addUseTarget(metricTarget);
    }

    private TargetProperty createMetricProperty(TargetProperty property) {
        return DefaultTargetProperty.create(property).setShowMetric(!CompareUtils.isEqual(target.getMetricType(), WidgetMetricType.HIDE)).setMetric(true);
    }
}
