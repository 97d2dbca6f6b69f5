/*
 * Serialized form of a ReportIndex, with each field kept in a configuration holder that has a
 * default value. The ReportIndex constructor copies fields in, and convert2ReportIndex builds a
 * new ReportIndex back out. The public link is stored in two forms: a structured
 * SerializeReportPublicLink and its toString text. On reading, the structured form is preferred,
 * and the text is parsed as JSON only when the structured form is null. Errors during conversion
 * in either direction are logged rather than thrown.
 */
package com.solberix.activate.upgrade;

import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;
import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 报表序列化实体
 *
 * @see com.fr.decision.solberix.data.report.ReportIndex
 */
@Deprecated
public class SerializeReport extends UniqueKey {
    private static final String NAME_SPACE = "report";
    private Conf<String> name = Holders.simple("");
    private Conf<Boolean> folder = Holders.simple(false);
    private Conf<Long> initTime = Holders.simple(0L);
    private Conf<Long> lastUpdateTime = Holders.simple(0L);
    private Conf<String> reportId = Holders.simple("");
    private Conf<String> pId = Holders.simple("");
    private Conf<String> createBy = Holders.simple("");
    /**
     * Holds the integer type code of the hangout; it stays 0 when the source has no hangout.
     */
    private Conf<Integer> hangout = Holders.simple(0);
    /**
     * Null by default; convert2ReportIndex uses this as the sign to fall back to the publicLink
     * text.
     */
    private Conf<SerializeReportPublicLink> reportPublicLink = Holders.obj(null, SerializeReportPublicLink.class);
    /**
     * Text from ReportPublicLink.toString, parsed back as JSON in convert2ReportIndex.
     */
    private Conf<String> publicLink = Holders.simple("");
    private ColConf<Collection<String>> mountedDirIds = Holders.collection(new ArrayList<>(), String.class);
    private Conf<Long> applyTime = Holders.simple(0L);
    private Conf<Boolean> shared = Holders.simple(false);

    /**
     * Leaves every holder at its default value.
     */
    public SerializeReport() {
    }
    public SerializeReport(ReportIndex reportIndex) {
        // Any exception is logged and swallowed, so fields copied before the failure keep their
        // values and the rest stay at their defaults.
        try {
            name.set(reportIndex.getName());
            folder.set(reportIndex.isFolder());
            initTime.set(reportIndex.getInitTime());
            lastUpdateTime.set(reportIndex.getLastUpdateTime());
            reportId.set(reportIndex.getId());
            pId.set(reportIndex.getpId());
            createBy.set(reportIndex.getCreateBy());
            applyTime.set(reportIndex.getApplyTime());
            shared.set(reportIndex.isShared());
            // Skipped when the hangout is null, which leaves the default code 0.
            if (reportIndex.getHangout() != null) {
                hangout.set(reportIndex.getHangout().getType());
            }
            ReportPublicLink publicLink = reportIndex.getPublicLink();
            if (publicLink != null) {
                // Copies the four link fields one by one into the holder-backed form.
                SerializeReportPublicLink serializeReportPublicLink = new SerializeReportPublicLink();
                serializeReportPublicLink.setReportId(publicLink.getReportId());
                serializeReportPublicLink.setShared(publicLink.isShared());
                serializeReportPublicLink.setUri(publicLink.getUri());
                serializeReportPublicLink.setUserId(publicLink.getUserId());
                this.reportPublicLink.set(serializeReportPublicLink);
                // Also keeps the link's text; it is read back only if the structured link is null.
                this.setPublicLink(publicLink.toString());
            }

            mountedDirIds.set(reportIndex.getMountedDirIds());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public Boolean getFolder() {
        return folder.get();
    }

    public void setFolder(Boolean folder) {
        this.folder.set(folder);
    }

    public Long getInitTime() {
        return initTime.get();
    }

    public void setInitTime(Long initTime) {
        this.initTime.set(initTime);
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime.get();
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime.set(lastUpdateTime);
    }

    public String getReportId() {
        return reportId.get();
    }

    public void setReportId(String id) {
        this.reportId.set(id);
    }

    public String getpId() {
        return pId.get();
    }

    public void setpId(String pId) {
        this.pId.set(pId);
    }

    public String getCreateBy() {
        return createBy.get();
    }

    public void setCreateBy(String createBy) {
        this.createBy.set(createBy);
    }

    public Integer getHangout() {
        return hangout.get();
    }

    public void setHangout(Integer hangout) {
        this.hangout.set(hangout);
    }

    public SerializeReportPublicLink getReportPublicLink() {
        return reportPublicLink.get();
    }

    public void setReportPublicLink(SerializeReportPublicLink reportPublicLink) {
        this.reportPublicLink.set(reportPublicLink);
    }

    public String getPublicLink() {
        return publicLink.get();
    }

    public void setPublicLink(String publicLink) {
        this.publicLink.set(publicLink);
    }

    public List<String> getMountedDirIds() {
        // The holder stores a Collection, and this cast assumes the stored value is a List.
        return (List<String>) mountedDirIds.get();
    }

    public void setMountedDirIds(List<String> mountedDirIds) {
        this.mountedDirIds.set(mountedDirIds);
    }

    public Boolean getShared() {
        return shared.get();
    }

    public void setShared(Boolean shared) {
        this.shared.set(shared);
    }

    public long getApplyTime() {
        return applyTime.get();
    }

    public void setApplyTime(long applyTime) {
        this.applyTime.set(applyTime);
    }

    public ReportIndex convert2ReportIndex() {
        // Copies the dir ids into a new list so the returned index does not share the holder's
        // collection.
        List<String> dirIds = new ArrayList<>();
        dirIds.addAll(this.getMountedDirIds());
        SerializeReportPublicLink serializelink = this.reportPublicLink.get();
        // Starts as an empty link, which is the result when there is no structured link and the
        // text is empty or fails to parse.
        ReportPublicLink reportPublicLink = new ReportPublicLink();
        if (NullUtils.isNull(serializelink)) {
            try {
                if (!StringUtils.isEmpty(this.getPublicLink())) {
                    // Parses the stored text as JSON with the null-excluding mapper; an
                    // IOException is logged and leaves the empty link in place.
                    reportPublicLink = BeanHelper.excludeNullMapper().readValue(this.getPublicLink(), ReportPublicLink.class);
                }
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        } else {
            reportPublicLink = serializelink.convert2ReportPublicLink();
        }
        ReportIndex reportIndex = new ReportIndex();
        reportIndex.setName(this.getName());
        reportIndex.setFolder(this.getFolder());
        reportIndex.setInitTime(this.getInitTime());
        reportIndex.setLastUpdateTime(this.getLastUpdateTime());
        reportIndex.setId(this.getReportId());
        reportIndex.setpId(this.getpId());
        reportIndex.setCreateBy(this.getCreateBy());
        // Maps the stored integer code back to a FineHangoutType.
        reportIndex.setHangout(FineHangoutType.getHangoutType(this.getHangout()));
        reportIndex.setPublicLink(reportPublicLink);
        reportIndex.setMountedDirIds(dirIds);
        reportIndex.setApplyTime(this.getApplyTime());
        reportIndex.setShared(this.getShared());
        return reportIndex;
    }
}
