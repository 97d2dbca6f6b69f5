/*
 * Collects the BI targets that one or more widget targets parse into, keeping a used flag per
 * target in a parallel list at the same index, plus an optional main target. Each add method
 * appends to both lists at once, which keeps them the same length; addMainTarget touches neither
 * list, and change and changeLast only overwrite flags.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;

import java.util.ArrayList;
import java.util.List;

public class TargetParserResult {
    private BITarget mainTarget;
    private List<BITarget> biTargets = new ArrayList<BITarget>();
    private List<Boolean> targetIndexes = new ArrayList<Boolean>();

    /**
     * Private, so instances come only from create().
     */
    private TargetParserResult() {
    }

    public static TargetParserResult create() {
        return new TargetParserResult();
    }


    public TargetParserResult addUseTarget(BITarget biTarget) {
        biTargets.add(biTarget);
        targetIndexes.add(true);
        return this;
    }

    public TargetParserResult addMainTarget(BITarget biTarget) {
        mainTarget = biTarget;
        return this;
    }

    public BITarget getMainTarget() {
        // With no explicit main target the first listed target is returned; on an empty result
        // get(0) throws.
        return mainTarget == null ? getFirst() : mainTarget;
    }

    public TargetParserResult addNotUseTarget(BITarget biTarget) {
        biTargets.add(biTarget);
        targetIndexes.add(false);
        return this;
    }

    public TargetParserResult addTarget(BITarget biTarget, boolean isUsed) {
        biTargets.add(biTarget);
        targetIndexes.add(isUsed);
        return this;
    }

    public boolean isUsed(BITarget target) {
        // contains and indexOf compare with equals, so with equal duplicates the first one's flag
        // wins. Example: targets [t, t] with flags [false, true] give false.
        if (biTargets.contains(target)) {
            int index = biTargets.indexOf(target);
            if (targetIndexes.size() > index) {
                return targetIndexes.get(index);
            }
        }
        return false;
    }

    public List<Boolean> getTargetIndexes() {
        return targetIndexes;
    }

    public List<BITarget> getBiTargets() {
        return biTargets;
    }

    public TargetParserResult addAll(TargetParserResult result) {
        this.biTargets.addAll(result.biTargets);
        this.targetIndexes.addAll(result.targetIndexes);
        return this;
    }

    public TargetParserResult change(BITarget target, boolean used) {
        if (biTargets.contains(target)) {
            int i = biTargets.indexOf(target);
            // Only the first matching target is changed; a target not in the list is ignored.
            targetIndexes.set(i, used);
        }
        return this;
    }

    public BITarget getFirst() {
        return biTargets.get(0);
    }

    public void changeLast(boolean used) {
        // Overwrites the flag of the last target; on an empty result the index is -1 and set
        // throws.
        targetIndexes.set(biTargets.size() - 1, used);
    }
}
