/*
 * Holds one index entry as a mutable bean that Jackson maps to and from JSON, with the parent id
 * under the key pId. An entry carries timestamps, creator and sharing flags, a watermark flag, an
 * optional public link and a list of mounted directory ids. Equality and hashing cover all
 * thirteen fields, and clone is what ReportInfoBean uses to copy a whole index list.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ReportIndexBean {
    private String name;
    private boolean folder;
    private long initTime;
    private long lastUpdateTime;
    private String id;
    /**
     * Jackson reads and writes this field under the JSON key pId rather than pid, so renaming the
     * field leaves the JSON key unchanged.
     */
    @JsonProperty("pId")
    private String pid;
    private String createBy;
    private boolean shared;
    /**
     * Starts true, so an entry built with the no-argument constructor and never given a watermark
     * value reports true; every other boolean here starts false.
     */
    private boolean watermark = true;
    private String hangout;
    private ReportPublicLinkBean publicLink;
    /**
     * Starts as an empty list so a fresh entry has no mounted ids rather than null; the setter
     * stores whatever reference it is given, including null or a list the caller keeps changing.
     */
    private List<String> mountedDirIds = new ArrayList<>();
    private long applyTime;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public String getHangout() {
        return hangout;
    }

    public void setHangout(String hangout) {
        this.hangout = hangout;
    }

    public ReportPublicLinkBean getPublicLink() {
        return publicLink;
    }

    public void setPublicLink(ReportPublicLinkBean publicLink) {
        this.publicLink = publicLink;
    }

    public List<String> getMountedDirIds() {
        return mountedDirIds;
    }

    public void setMountedDirIds(List<String> mountedDirIds) {
        this.mountedDirIds = mountedDirIds;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * Equal only when all thirteen fields match, including the nested publicLink and the
     * mountedDirIds list; hashCode uses the same thirteen fields, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ReportIndexBean
                && AssistUtils.equals(this.folder, ((ReportIndexBean) o).folder)
                && AssistUtils.equals(this.initTime, ((ReportIndexBean) o).initTime)
                && AssistUtils.equals(this.lastUpdateTime, ((ReportIndexBean) o).lastUpdateTime)
                && AssistUtils.equals(this.shared, ((ReportIndexBean) o).shared)
                && AssistUtils.equals(this.watermark, ((ReportIndexBean) o).watermark)
                && AssistUtils.equals(this.hangout, ((ReportIndexBean) o).hangout)
                && AssistUtils.equals(this.applyTime, ((ReportIndexBean) o).applyTime)
                && AssistUtils.equals(this.name, ((ReportIndexBean) o).name)
                && AssistUtils.equals(this.id, ((ReportIndexBean) o).id)
                && AssistUtils.equals(this.pid, ((ReportIndexBean) o).pid)
                && AssistUtils.equals(this.createBy, ((ReportIndexBean) o).createBy)
                && AssistUtils.equals(this.publicLink, ((ReportIndexBean) o).publicLink)
                && AssistUtils.equals(this.mountedDirIds, ((ReportIndexBean) o).mountedDirIds);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                name, folder, initTime, lastUpdateTime, id, pid, createBy, shared, watermark, hangout, publicLink, mountedDirIds, applyTime
        );
    }


    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Builds a new bean through the setters instead of Object.clone, so the class needs no
     * Cloneable. It is protected, which still lets code in this package such as ReportInfoBean
     * call it. Every field that equals compares is copied, but mountedDirIds and publicLink are
     * copied by reference, so the copy and the original share the same list and link object and a
     * change made through one shows in the other.
     */
    @Override
    protected ReportIndexBean clone() {
        ReportIndexBean bean = new ReportIndexBean();
        bean.setCreateBy(this.getCreateBy());
        bean.setFolder(this.isFolder());
        bean.setHangout(this.getHangout());
        bean.setId(this.getId());
        bean.setPid(this.getPid());
        bean.setInitTime(this.getInitTime());
        bean.setLastUpdateTime(this.getLastUpdateTime());
        bean.setName(this.getName());
        bean.setMountedDirIds(this.getMountedDirIds());
        bean.setApplyTime(this.getApplyTime());
        bean.setPublicLink(this.getPublicLink());
        bean.setWatermark(this.isWatermark());
        bean.setShared(this.isShared());
        return bean;
    }
}
