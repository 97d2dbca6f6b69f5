/*
 * Holds one section's info together with an optional mark and the newest location update seen. Row
 * counts, the mark name, the old-version flag and the merge decision are all derived from these.
 * The mark and update fields may be null, and each derived value has a fallback for that case.
 */
package com.solberix.spider.db.section;

import com.solberix.spider.alluxioskew.SectionLocationInfo;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;

public class SectionMeta implements Serializable {

    private SectionInfo sectionInfo;
    private SectionMarkInfo sectionMarkInfo;
    /**
     * Keeps only the update with the latest modification time.
     */
    private SectionLocationInfo updateSectionUpdateInfo;


    public SectionMeta(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public void setSectionInfo(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public SectionMeta setUpdatedSectionLocationInfo(SectionLocationInfo info) {
        // Replaces only when none is held or the new one is strictly newer. For example, if the
        // held time is 100, a new 100 is ignored and a new 150 replaces it. A null info throws
        // NullPointerException once one is held.
        if (updateSectionUpdateInfo == null) {
            updateSectionUpdateInfo = info;
        } else if (updateSectionUpdateInfo.getModificationTimeMillis() < info.getModificationTimeMillis()) {
            updateSectionUpdateInfo = info;
        }
        return this;
    }

    public SectionLocationInfo getUpdatedSectionUpdateInfo() {
        return updateSectionUpdateInfo;
    }

    public SectionMarkInfo getSectionMarkInfo() {
        return sectionMarkInfo;
    }

    public void setSectionMarkInfo(SectionMarkInfo sectionMarkInfo) {
        this.sectionMarkInfo = sectionMarkInfo;
    }

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public long getTotalRowCount() {
        return sectionInfo.getTotalRowCount();
    }

    public long getAvailableRowCount() {
        // Clamped at zero. For example, total 10 with 12 deleted gives 0, not -2.
        return Math.max(getTotalRowCount() - getDeletedRowCount(), 0L);
    }

    public long getDeletedRowCount() {
        return sectionMarkInfo != null ? sectionMarkInfo.getDeletedRowCount() : 0L;
    }

    public String getMarkName() {
        if (sectionMarkInfo == null) {
            return "mark";
        } else {
            return sectionMarkInfo.getMarkName();
        }
    }

    public boolean isOldVersion() {
        // Exact class comparison is needed because SectionInfoV2 and SectionMarkInfoV2 extend the
        // V1 classes, so an instanceof test would also match V2.
        return sectionInfo.getClass() == SectionInfoV1.class || (sectionMarkInfo != null && sectionMarkInfo.getClass() == SectionMarkInfoV1.class);
    }

    public String getSectionName() {
        return sectionInfo.getSectionName();
    }

    public boolean isNeedMerging(PartitionPolicy partitionPolicy) {
        // True when available rows fall below the policy maximum or any mark exists. For example,
        // with a maximum of 1000, 1200 total and 300 deleted, 900 rows remain and the result is
        // true. Each call is logged.
        boolean result = getAvailableRowCount() < partitionPolicy.getMaxSectionRow() || sectionMarkInfo != null;
        FineLoggerFactory.getLogger().info("section merge: {} {}, deleted:{}, row:{}", sectionInfo.getSectionName(), result, getDeletedRowCount(), getTotalRowCount());
        return result;
    }

}
