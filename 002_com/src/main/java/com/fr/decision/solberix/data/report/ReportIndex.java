/*
 * Describes one report or folder in a tree of reports: its own id and parent id, name, times,
 * owner, hangout state, public link, mounted directory ids, and sharing and watermark flags. In
 * memory the tree is also linked through child and parent, which Jackson skips. createEntity turns
 * the record into a ReportIndexEntity and writes the public link as a JSON string. equals and
 * hashCode cover the same fields. compareTo orders folders first, then the newest update first.
 */
package com.fr.decision.solberix.data.report;

import com.fr.decision.solberix.entity.report.ReportIndexEntity;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;
import com.fr.stable.db.data.BaseDataRecord;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Unknown JSON properties are skipped on reading, so input with extra keys still maps onto this
 * class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportIndex extends BaseDataRecord implements Serializable, Comparable<ReportIndex> {

    private static final long serialVersionUID = 5571464070160969043L;
    private String name;
    private boolean folder;

    private long initTime;
    private long lastUpdateTime;
    private boolean shared;
    /**
     * New records start with the watermark on.
     */
    private boolean watermark = true;

    /**
     * Own id field; getId and setId below override the inherited accessors to read and write this
     * field.
     */
    private String id;
    private String pId;

    private String createBy;

    private FineHangoutType hangout;

    private ReportPublicLink publicLink;

    /**
     * Starts empty rather than null, so createEntity and clone can copy it on a new record.
     */
    private List<String> mountedDirIds = new ArrayList<String>();

    private long applyTime;

    /**
     * Not serialized, which also keeps Jackson from following the child and parent links around in
     * a loop.
     */
    @JsonIgnore
    private List<ReportIndex> child;
    @JsonIgnore
    private ReportIndex parent;


    public boolean isWatermark() {
        return watermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public List<String> getMountedDirIds() {
        return mountedDirIds;
    }

    public void setMountedDirIds(List<String> mountedDirIds) {
        this.mountedDirIds = mountedDirIds;
    }

    public ReportPublicLink getPublicLink() {
        return publicLink;
    }

    public void setPublicLink(ReportPublicLink publicLink) {
        this.publicLink = publicLink;
    }

    public FineHangoutType getHangout() {
        return hangout;
    }

    public void setHangout(FineHangoutType hangout) {
        this.hangout = hangout;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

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

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public List<ReportIndex> getChild() {
        return child;
    }

    public void setChild(List<ReportIndex> child) {
        this.child = child;
    }

    public ReportIndex getParent() {
        return parent;
    }

    public void setParent(ReportIndex parent) {
        this.parent = parent;
    }

    /**
     * Copies the fields into a new entity, using id both as the entity id and as the report id;
     * child and parent are left out. The directory id list is copied, so later edits to either
     * list do not affect the other.
     */
    public ReportIndexEntity createEntity() {
        ReportIndexEntity reportIndexEntity = new ReportIndexEntity();
        reportIndexEntity.setId(id);
        reportIndexEntity.setReportId(id);
        reportIndexEntity.setName(name);
        reportIndexEntity.setFolder(folder);
        reportIndexEntity.setInitTime(initTime);
        reportIndexEntity.setLastUpdateTime(lastUpdateTime);
        reportIndexEntity.setpId(pId);
        reportIndexEntity.setCreateBy(createBy);
        reportIndexEntity.setHangout(hangout);
        // The link is stored as JSON text built from its getters.
        reportIndexEntity.setReportPublicLink(convertToString(publicLink));
        reportIndexEntity.setMountedDirIds(new ArrayList<String>(mountedDirIds));
        reportIndexEntity.setApplyTime(applyTime);
        reportIndexEntity.setShared(shared);
        reportIndexEntity.setWatermark(watermark);

        return reportIndexEntity;
    }

    /**
     * Serializes the link with a new ObjectMapper on each call. On a serialization error it logs
     * the link's uri, user id and report id and returns an empty string, so createEntity still
     * completes.
     */
    private String convertToString(ReportPublicLink reportPublicLink) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            return objectMapper.writeValueAsString(reportPublicLink);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e, "ReportPublicLink convert to string error! uri: {}, userId:{}, reportId: {}",
                    reportPublicLink.getUri(), reportPublicLink.getUserId(), reportPublicLink.getReportId());
            return "";
        }
    }

    /**
     * Compares every field, including child; parent is compared by its id. A clone leaves those two unset, so it is
     * not equal to an original that has them set.
     */
    @Override
    public boolean equals(Object o) {
        // Primitive fields are boxed for AssistUtils.equals. Comparing parent only by id avoids a
        // loop: the parent's child list would contain this object, whose parent would then be
        // compared again.
        return (o instanceof ReportIndex)
                && AssistUtils.equals(folder, ((ReportIndex) o).folder)
                && AssistUtils.equals(initTime, ((ReportIndex) o).initTime)
                && AssistUtils.equals(lastUpdateTime, ((ReportIndex) o).lastUpdateTime)
                && AssistUtils.equals(shared, ((ReportIndex) o).shared)
                && AssistUtils.equals(watermark, ((ReportIndex) o).watermark)
                && AssistUtils.equals(applyTime, ((ReportIndex) o).applyTime)
                && AssistUtils.equals(name, ((ReportIndex) o).name)
                && AssistUtils.equals(id, ((ReportIndex) o).id)
                && AssistUtils.equals(pId, ((ReportIndex) o).pId)
                && AssistUtils.equals(createBy, ((ReportIndex) o).createBy)
                && AssistUtils.equals(hangout, ((ReportIndex) o).hangout)
                && AssistUtils.equals(publicLink, ((ReportIndex) o).publicLink)
                && AssistUtils.equals(mountedDirIds, ((ReportIndex) o).mountedDirIds)
                && AssistUtils.equals(child, ((ReportIndex) o).child)
                && AssistUtils.equals(parent == null ? null : parent.id,
                        ((ReportIndex) o).parent == null ? null : ((ReportIndex) o).parent.id);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, again with parent only by id, so equal objects hash
        // equally.
        return AssistUtils.hashCode(name, folder, initTime, lastUpdateTime, shared, watermark,
                id, pId, createBy, hangout, publicLink, mountedDirIds, applyTime, child,
                parent == null ? null : parent.id);
    }

    @Override
    public ReportIndex clone() {
        ReportIndex reportIndex = new ReportIndex();
        reportIndex.setId(id);
        reportIndex.setName(name);
        reportIndex.setFolder(folder);
        reportIndex.setInitTime(initTime);
        reportIndex.setLastUpdateTime(lastUpdateTime);
        reportIndex.setpId(pId);
        reportIndex.setCreateBy(createBy);
        reportIndex.setHangout(hangout);
        reportIndex.setPublicLink(Objects.isNull(publicLink) ? null : publicLink.clone());
        reportIndex.setMountedDirIds(Objects.isNull(mountedDirIds) ? null : new ArrayList<String>(mountedDirIds));
        reportIndex.setApplyTime(applyTime);
        reportIndex.setShared(shared);
        reportIndex.setWatermark(watermark);
        return reportIndex;
    }
    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public int compareTo(ReportIndex o) {
        // Folders come before reports: a report compared against a folder returns 1, and a folder
        // compared against a report reaches the final -1.
        if (!isFolder() && o.isFolder()) {
            return 1;
        } else if (isFolder() == o.isFolder()) {
            // For two items of the same kind the arguments are swapped, so the newer update time
            // comes first. For example, times 100 (this) and 200 (o) give 1, which places this
            // after o.
            return Long.valueOf(o.getLastUpdateTime()).compareTo(getLastUpdateTime());
        }
        return -1;
    }
}
