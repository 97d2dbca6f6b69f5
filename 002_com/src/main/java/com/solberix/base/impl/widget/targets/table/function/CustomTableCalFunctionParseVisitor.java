/*
 * Handles a custom period function for a calculate target: finds its base (gist) target in the
 * given list by id, lets CustomPeriodFunctionParser build the helper and formula targets, and
 * hands them to the selector together with a visible copy of the gist.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunction;
import com.solberix.utils.CompareUtils;

import java.util.List;

public class CustomTableCalFunctionParseVisitor extends AbstractCustomTableCalFunctionParseVisitor {
    private List<Target> targets;

    CustomTableCalFunctionParseVisitor(CalculateTarget calculateTarget, List<Target> targets, AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        super(calculateTarget, selector);
        this.targets = targets;
    }

    @Override
    public Void visit(CustomPeriodFunction function) {
        Target gistTarget = getGistTarget(calculateTarget.getBaseTargetId());
        // The copy is marked used and renamed, so gist "m1" also appears as "m1Origin"; the parser
        // still gets the unchanged gist, so its ids stay "m1Select" and "m1Compare".
        Target gistTargetClone = gistTarget.clone();
        gistTargetClone.setUsed(true);
        gistTargetClone.setId(createOriginId(gistTarget.getId()));
        List<Target> parse = new CustomPeriodFunctionParser(gistTarget, calculateTarget).parse(function);
        selector.addAllTarget(parse);
        selector.addExpandGistTarget(gistTargetClone);
        return null;
    }

    private String createOriginId(String id) {
        return id + "Origin";
    }

    /**
     * Throws UnsupportedOperationException when no target has the id; with duplicates, findAny may
     * return any of them.
     */
    private Target getGistTarget(String id) {
        return targets
                .stream()
                .filter(target -> CompareUtils.isEqual(id, target.getId()))
                .findAny().orElseThrow(() -> new UnsupportedOperationException("Target : " + id + " is absent ! "));
    }

}
