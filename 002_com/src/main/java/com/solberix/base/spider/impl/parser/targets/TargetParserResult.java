/*
 * Holds the BI targets produced by parsing one or more widget targets, plus an optional main
 * target. A used flag for each target is kept in a parallel list at the same index. Every add
 * method appends to both lists together, so their sizes stay equal.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;

import java.util.ArrayList;
import java.util.List;

public class TargetParserResult {
    private BITarget mainTarget;
    private List<BITarget> biTargets = new ArrayList<>();
    private List<Boolean> targetIndexes = new ArrayList<>();

    private TargetParserResult() {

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
        // Without an explicit main target, the first target is used, which throws
        // IndexOutOfBoundsException when the result is empty.
        return mainTarget == null ? this.getFirst() : mainTarget;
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
        // Lookup uses equals and takes the first match, so a target added twice reports the flag
        // of its first entry.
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
        // Only targets and flags are merged, and this result's main target is kept.
        biTargets.addAll(result.biTargets);
        targetIndexes.addAll(result.targetIndexes);
        return this;
    }

    public static TargetParserResult create() {
        return new TargetParserResult();
    }

    public BITarget getFirst(){
        return biTargets.get(0);
    }
    /**
     * 改变最后一个指标是否有效
     **/
    public void changeLast(boolean used) {
        // Requires at least one target; on an empty result the set call fails with index -1.
        targetIndexes.set(biTargets.size() - 1, used);
    }
}
