/*
 * Translates a count target into a count of the constant 1, limited by the target's filter
 * condition and fixed to the widget's groups. setCountAlias must be called before targetTranslate,
 * because the alias of the count expression comes from the AliasChecker it stores.
 */
package com.solberix.base.direct.translate.impl.summay;

import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.impl.utils.MultiTargetUtils;
import com.solberix.base.direct.translate.AbstractWidgetTargetTranslator;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.AliasChecker;

import java.util.List;
import java.util.Map;

/**
 * 计数
 */
public class CountTargetTranslator extends AbstractWidgetTargetTranslator {
    private CountTarget countTarget;
    /**
     * Set only through setCountAlias, which returns this so the call can be chained onto the
     * constructor.
     */
    protected AliasChecker aliasChecker;

    public CountTargetTranslator(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser, CountTarget countTarget) {
        super(groups, widgetTargetMap, projectionParser);
        this.countTarget = countTarget;
    }

    public CountTargetTranslator setCountAlias(AliasChecker aliasChecker) {
        this.aliasChecker = aliasChecker;
        return this;
    }

    @Override
    public Dimension targetTranslate() {
        Condition condition = MultiTargetUtils.getMultiCondition(countTarget, this::getSummaryDimension);
        // No field value is counted, only a constant Long 1 under the condition, and the alias is
        // requested for the text count(1).
        return BaseDimensions.fixed(groups,
                BaseDimensions.count(BaseDimensions.constant(1, Type.Long), condition, aliasChecker.getAlias("count(1)")));
    }


}
