/*
 * Value object for up to three optional result limits, on rows, cells and memory. An unset limit
 * is null and is exposed as an empty Optional. Two factories fill exactly one limit from
 * configuration: a row limit for direct queries and a memory limit for fast ETL. Equality and
 * hashing cover all three fields, so equal limits give equal keys.
 */
package com.solberix.spider.api;

import com.solberix.config.DistributedOptimizationConfig;
import com.solberix.config.SystemConfigManager;
import com.fr.stable.AssistUtils;

import java.util.Optional;

public class RestrictionInfo {
    /**
     * Boxed types let null mean that no limit of this kind was set.
     */
    private Integer rowRestriction;
    private Long cellRestriction;
    private Long memoryRestriction;

    public RestrictionInfo(Integer rowRestriction, Long cellRestriction, Long memoryRestriction) {
        this.rowRestriction = rowRestriction;
        this.cellRestriction = cellRestriction;
        this.memoryRestriction = memoryRestriction;
    }


    public static RestrictionInfo defaultDirectRestriction() {

        // Only the row cap is set, read from system config at call time, so a config change
        // affects instances created after it; cells and memory stay null.
        return new RestrictionInfo(SystemConfigManager.getSystemConfig().getResultSetRowLimit(), null, null);
    }


    public static RestrictionInfo defaultFastETLRestriction() {
        // Mirrors the direct case, but only the memory limit is filled, taken from the distributed
        // optimization config.
        return new RestrictionInfo(null, null, DistributedOptimizationConfig.getInstance().getFastComputeMemoryLimit());
    }

    /**
     * Wraps the field on each call; e.g. a direct default gives a present row limit but empty cell
     * and memory limits.
     */
    public Optional<Integer> rowRestriction() {
        return Optional.ofNullable(rowRestriction);
    }

    public Optional<Long> cellRestriction() {
        return Optional.ofNullable(cellRestriction);
    }

    public Optional<Long> memoryRestriction() {
        return Optional.ofNullable(memoryRestriction);
    }

    @Override
    public boolean equals(Object object) {
        // Compares field by field after an instanceof test, so a subclass instance with the same
        // three values also counts as equal.
        return object instanceof RestrictionInfo
                && AssistUtils.equals(rowRestriction, ((RestrictionInfo) object).rowRestriction)
                && AssistUtils.equals(cellRestriction, ((RestrictionInfo) object).cellRestriction)
                && AssistUtils.equals(memoryRestriction, ((RestrictionInfo) object).memoryRestriction);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(rowRestriction, cellRestriction, memoryRestriction);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
