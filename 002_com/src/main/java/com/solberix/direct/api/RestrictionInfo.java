/*
 * Value object holding up to three optional limits: rows, cells and memory. A null field means
 * that limit is unset, and each getter exposes it as an Optional. Two presets read configuration.
 * equals and hashCode use the same three fields, so equal instances hash alike.
 */
package com.solberix.direct.api;

import com.solberix.config.DistributedOptimizationConfig;
import com.solberix.config.SystemConfigManager;
import com.fr.stable.AssistUtils;

import java.util.Optional;

public class RestrictionInfo {
    private Integer rowRestriction;

    private Long cellRestriction;

    private Long memoryRestriction;

    public RestrictionInfo(Integer rowRestriction, Long cellRestriction, Long memoryRestriction) {
        this.rowRestriction = rowRestriction;
        this.cellRestriction = cellRestriction;
        this.memoryRestriction = memoryRestriction;
    }

    /**
     * Sets only the row limit, read from system config at call time, and leaves cells and memory
     * unset.
     */
    public static RestrictionInfo defaultDirectRestriction() {
        return new RestrictionInfo(SystemConfigManager.getSystemConfig().getResultSetRowLimit(), null, null);
    }

    /**
     * Sets only the memory limit, from the distributed optimization config, and leaves rows and
     * cells unset.
     */
    public static RestrictionInfo defaultFastETLRestriction() {
        return new RestrictionInfo(null, null, DistributedOptimizationConfig.getInstance().getFastComputeMemoryLimit());
    }

    /**
     * Example: new RestrictionInfo(1000, null, null) gives Optional.of(1000) here and
     * Optional.empty() from the other two getters.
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
