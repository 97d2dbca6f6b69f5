/*
 * Wraps another direct target parser so that its main target is aggregated into a single metric
 * value. parse runs the wrapped parser first. It then builds a BIMetricTarget around that parser's
 * main target, using the aggregation function chosen from this target's metric type and summary
 * type.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.utils.CompareUtils;

/**
 * 创建度量指标， 将指标聚合成一个值
 */
public class MetricTargetParser implements DirectTargetParser {
    /**
     * 传入的具体的parser
     */
    private DirectTargetParser parser;

    /**
     * 要解析的目标,存储了指标的信息,比如聚合方式,是否显示度量等
     */
    private Target target;

    public MetricTargetParser(Target target, DirectTargetParser parser) {
        this.parser = parser;
        this.target = target;
    }

    @Override
    public TargetParserResult parse() {
        //先用传入的parser解析出指标
        TargetParserResult parse = parser.parse();

        BITarget mainTarget = parse.getMainTarget();//从解析结果中取出主要的指标

        //通过target中聚合方式、汇总方式,初始化基础的指标
        BIBasicTargetFunction metricFunction = TargetParserUtils.getBasicTargetFunction(target.getMetricType(), target.getSummaryType());
        //Metric目标(度量目标)
        BIMetricTarget metricTarget = new BIMetricTarget(createMetricProperty(
                mainTarget.getProperty()),
                //主要的结果指标
                mainTarget,
                //初始化基础的指标(聚合函数  求和/计数/平均等)
                metricFunction);
        // The display name wraps the inner target's name in the function name, so a function named
        // F over a target named a becomes F(a).
        metricTarget.setName(metricFunction.getFunctionName() + "(" + mainTarget.getName() + ")");
        // Only the metric target is returned, as both the main target and the sole used target;
        // other targets from the wrapped result are not carried over.
        return TargetParserResult.create().addMainTarget(metricTarget).addUseTarget(metricTarget);

    }

    /**
     * 这里通过自动生成的metric
     */
    private TargetProperty createMetricProperty(TargetProperty property) {
        // Show-metric is off only when the metric type is HIDE, and the metric flag is always set.
        return DefaultTargetProperty.create(property).setShowMetric(!CompareUtils.isEqual(target.getMetricType(), WidgetMetricType.HIDE)).setMetric(true);
    }
}
