/*
 * Carries one migrated report or folder entry: its name, a folder flag, three time values, a list
 * of parent names, creator and hangout strings, a public-share flag and two integer share codes.
 * Only the implicit no-argument constructor exists, so instances are filled in through setters;
 * equals and hashCode use all eleven fields, and clone copies each one, sending parentNames
 * through BeanCloneUtils.clone.
 */
package com.solberix.burger.api.bean.configuration.migration;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportMigrationBean implements Bean {
    private String name;
    private boolean folder;
    private long initTime;
    private long lastUpdateTime;
    /**
     * Starts as an empty ArrayList, so getParentNames returns a non-null list on a fresh bean;
     * only setParentNames(null) can make it null.
     */
    private List<String> parentNames = new ArrayList<>();
    private String createBy;
    private String hangout;
    private boolean publicShared;
    private long applyTime;
    /**
     * shareType and shareEntityType default to 0 and are compared and hashed like the other
     * fields.
     */
    private int shareType;
    private int shareEntityType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<String> getParentNames() {
        return parentNames;
    }

    /**
     * Stores the given reference and replaces the initial empty list; a caller that keeps that
     * list can still change this bean's contents through it.
     */
    public void setParentNames(List<String> parentNames) {
        this.parentNames = parentNames;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getHangout() {
        return hangout;
    }

    public void setHangout(String hangout) {
        this.hangout = hangout;
    }

    public boolean isPublicShared() {
        return publicShared;
    }

    public void setPublicShared(boolean publicShared) {
        this.publicShared = publicShared;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareEntityType() {
        return shareEntityType;
    }

    public void setShareEntityType(int shareEntityType) {
        this.shareEntityType = shareEntityType;
    }

    @Override
    public boolean equals(Object o) {
        // An identical reference returns true early; a null argument, or any argument that is not
        // a ReportMigrationBean, then returns false.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportMigrationBean)) {
            return false;
        }
        ReportMigrationBean that = (ReportMigrationBean) o;
        // All eleven fields must match, the same set that hashCode combines.
        return AssistUtils.equals(this.folder, that.folder)
                && AssistUtils.equals(this.initTime, that.initTime)
                && AssistUtils.equals(this.lastUpdateTime, that.lastUpdateTime)
                && AssistUtils.equals(this.publicShared, that.publicShared)
                && AssistUtils.equals(this.applyTime, that.applyTime)
                && AssistUtils.equals(this.name, that.name)
                && AssistUtils.equals(this.parentNames, that.parentNames)
                && AssistUtils.equals(this.createBy, that.createBy)
                && AssistUtils.equals(this.hangout, that.hangout)
                && AssistUtils.equals(this.shareType, that.shareType)
                && AssistUtils.equals(this.shareEntityType, that.shareEntityType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, folder, initTime, lastUpdateTime, parentNames, createBy, hangout, publicShared, applyTime, shareType, shareEntityType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ReportMigrationBean clone() {
        // The new bean's parentNames starts as its own empty list and is then replaced by the
        // setter below.
        ReportMigrationBean bean = new ReportMigrationBean();
        bean.setName(this.name);
        bean.setFolder(this.folder);
        bean.setInitTime(this.initTime);
        bean.setLastUpdateTime(this.lastUpdateTime);
        // Only parentNames is passed through BeanCloneUtils.clone; the String, boolean, long and
        // int fields are assigned directly, and since Strings are immutable and the rest are
        // primitives, neither bean can change them for the other.
        bean.setParentNames(BeanCloneUtils.clone(this.parentNames));
        bean.setCreateBy(this.createBy);
        bean.setHangout(this.hangout);
        bean.setPublicShared(this.publicShared);
        bean.setApplyTime(this.applyTime);
        bean.setShareType(this.shareType);
        bean.setShareEntityType(this.shareEntityType);
        return bean;
    }
}
