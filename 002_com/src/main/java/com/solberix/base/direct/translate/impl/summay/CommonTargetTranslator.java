/*
 * Translates a plain aggregated target into a summary dimension fixed to the widget's groups.
 * targetTranslate builds the target's filter condition through MultiTargetUtils, resolving fields
 * with getSummaryDimension. It then resolves the target's own field the same way and passes the
 * field, the condition and the target's summary type to WidgetTargetTranslateHelper.
 */
package com.solberix.base.direct.translate.impl.summay;

import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.impl.utils.MultiTargetUtils;
import com.solberix.base.direct.translate.AbstractWidgetTargetTranslator;
import com.solberix.base.direct.translate.WidgetTargetTranslateHelper;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FieldDimension;

import java.util.List;
import java.util.Map;

public class CommonTargetTranslator extends AbstractWidgetTargetTranslator {
    private CommonTarget commonTarget;

    public CommonTargetTranslator(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser, CommonTarget commonTarget) {
        super(groups, widgetTargetMap, projectionParser);
        this.commonTarget = commonTarget;
    }

    @Override
    public Dimension targetTranslate() {
        //过滤器
        Condition condition = MultiTargetUtils.getMultiCondition(commonTarget, this::getSummaryDimension);
        FieldDimension dimension = getSummaryDimension(commonTarget.getFieldId());
        WidgetSummaryType summaryType = commonTarget.getSummaryType();
        // The groups given to the constructor are passed on here, so the aggregate is fixed to the
        // same groups as the rest of the widget.
        return WidgetTargetTranslateHelper.getFixedAggregateSummaryDimension(dimension, condition, summaryType, groups);
    }


}
