/*
 * For a custom period function, adds to the selector one formula target with formula "null" under
 * the calculate target's id, instead of the select and compare targets the full parser would
 * build.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.widget.builder.WidgetBuilder;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunction;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;

public class EmptyCustomTableCalFunctionParseVisitor extends AbstractCustomTableCalFunctionParseVisitor {

    EmptyCustomTableCalFunctionParseVisitor(CalculateTarget calculateTarget, AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        super(calculateTarget, selector);
    }

    @Override
    public Void visit(CustomPeriodFunction function) {
        // Only the id comes from the calculate target, and the target is marked used, so it stands
        // in under that id among the selector's targets.
        Target target = createEmptyTarget();
        selector.addTarget(target);
        return null;
    }


    private Target createEmptyTarget() {
        //和其他属性无关,所以直接生成null的formulaTarget
        return WidgetBuilder.formulaTarget()
                .setId(calculateTarget.getId())
                .setUsed(true)
                .setFormula("null")
                .setSummaryType(WidgetSummaryType.SUM)
                .build();
    }


}
