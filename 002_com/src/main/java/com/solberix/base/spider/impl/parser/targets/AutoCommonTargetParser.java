package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.spider.formula.projection.DisaggregateProjectionToFormulaVisitor;
import com.solberix.base.spider.formula.projection.ProjectionTypeChecker;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

public class AutoCommonTargetParser extends AbstractCommonTargetParser {

    public AutoCommonTargetParser(Map<String, Target> directTargetMap, CommonTarget commonDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, commonDirectTarget, projectionParser);
    }

    @Override
    public TargetParserResult parse() {
        BIBasicTarget biTarget = getBasicTarget(commonTarget);
        // The name is set before selectTargetDetailCondition because the detail condition is keyed
        // by that name.
        biTarget.setName(biTarget.getProjection().getName());
        selectTargetDetailCondition(biTarget.getName(), commonTarget);
        return TargetParserUtils.addUseTargetInResult(commonTarget, biTarget);
    }

    private BIBasicTarget getBasicTarget(CommonTarget commonTarget) {
        FieldProjection fieldProjection = getFieldProjection(commonTarget);
        // The checker returns true for record counts and distinct counts whatever the field's
        // type, and otherwise only when the projection's type parses as a number. For example, a
        // non-numeric field passes under DISTINCT_COUNT but not under other summary types.
        DisaggregateProjection accept = fieldProjection.accept(DisaggregateProjectionToFormulaVisitor.toDoubleFormulaVisitor(
                new ProjectionTypeChecker() {
                    @Override
                    public boolean check(Projection projection) {
                        return isCount(commonTarget.getSummaryType())
                                || ProjectionTypeParseUtils.isNumber(projection.getType());
                    }

                    private boolean isCount(WidgetSummaryType summaryType) {
                        return summaryType == WidgetSummaryType.RECORD_COUNT
                                || summaryType == WidgetSummaryType.DISTINCT_COUNT;
                    }
                }));
        // The summary type chosen for the common target decides how the visited projection is
        // aggregated.
        return TargetParserUtils.getAutoBiBasicTarget(accept, getTargetProperty(), commonTarget.getSummaryType());
    }

    /**
     * Unlike the other auto parsers, this returns a fresh DefaultTargetProperty with metric set to
     * false instead of getAutoProperty.
     */
    @Override
    protected TargetProperty getTargetProperty() {
        return new DefaultTargetProperty()
                .setMetric(false);
    }
}
