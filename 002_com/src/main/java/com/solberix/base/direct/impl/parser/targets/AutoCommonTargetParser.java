/*
 * Builds a basic target for a plain field. It resolves the field's projection and converts it with
 * a double-formula visitor. The visitor is guided by a type checker that accepts the projection
 * when the summary is a record or distinct count or the projection type is numeric. The result is
 * wrapped with the summary type and a non-metric property, named after its projection, and given
 * the target's base filters as a detail condition.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.direct.formula.projection.DisaggregateProjectionToFormulaVisitor;
import com.solberix.base.direct.formula.projection.ProjectionTypeChecker;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

public class AutoCommonTargetParser extends AbstractCommonTargetParser {

    public AutoCommonTargetParser(Map<String, Target> directTargetMap,
                                  CommonTarget commonDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, commonDirectTarget, projectionParser);

    }

    @Override
    public TargetParserResult parse() {
        BIBasicTarget basicTarget = getBasicTarget(commonTarget);
        // The name is set before the detail condition is registered, because conditions are keyed
        // by name.
        basicTarget.setName(basicTarget.getProjection().getName());
        selectTargetDetailCondition(basicTarget.getName(), commonTarget);
        return TargetParserUtils.addUseTargetInResult(commonTarget, basicTarget);
    }

    private BIBasicTarget getBasicTarget(CommonTarget commonTarget) {
        FieldProjection fieldProjection = getFieldProjection(commonTarget);
        DisaggregateProjection accept = fieldProjection.accept(DisaggregateProjectionToFormulaVisitor
                .toDoubleFormulaVisitor(new ProjectionTypeChecker() {
                    // Example: a text field with DISTINCT_COUNT passes because it is a count; the
                    // same field with any other summary passes only if its type is numeric.
                    @Override
                    public boolean check(Projection projection) {
                        return isCount(commonTarget.getSummaryType()) ||
                                ProjectionTypeParseUtils.isNumber(projection.getType());
                    }

                    private boolean isCount(WidgetSummaryType summaryType) {
                        // Only these two summary types count as counts.
                        return summaryType == WidgetSummaryType.RECORD_COUNT || summaryType == WidgetSummaryType.DISTINCT_COUNT;
                    }
                }));
        return TargetParserUtils.getAutoBiBasicTarget(accept, getTargetProperty(), commonTarget.getSummaryType());
    }

    /**
     * Unlike the other auto parsers, this returns a new DefaultTargetProperty with metric set to
     * false on each call, not the shared auto property.
     */
    @Override
    protected TargetProperty getTargetProperty() {
        return new DefaultTargetProperty().setMetric(false);
    }
}
