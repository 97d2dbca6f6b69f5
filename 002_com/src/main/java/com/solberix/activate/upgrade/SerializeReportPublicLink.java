/*
 * Holder-backed serializable copy of ReportPublicLink, with the fields shared, uri, reportId and
 * userId. Each field is bound to a stored key through @Identifier, and convert2ReportPublicLink
 * builds a fresh ReportPublicLink from the stored values. SerializeReport fills instances of this
 * class field by field.
 */
package com.solberix.activate.upgrade;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;
import com.fr.decision.solberix.data.report.ReportPublicLink;

/**
 * @see com.fr.decision.solberix.data.report.ReportPublicLink
 */
@Deprecated
public class SerializeReportPublicLink extends UniqueKey {


    /**
     * The Identifier names give the stored key for each field. shared defaults to false and the
     * three string fields default to null.
     */
    @Identifier("shared")
    private Conf<Boolean> shared = Holders.simple(false);
    @Identifier("uri")
    private Conf<String> uri = Holders.simple(null);
    @Identifier("reportId")
    private Conf<String> reportId = Holders.simple(null);
    @Identifier("userId")
    private Conf<String> userId = Holders.simple(null);

    public void setShared(boolean shared) {
        this.shared.set(shared);
    }

    public boolean isShared() {
        return this.shared.get();
    }

    public void setUri(String uri) {
        this.uri.set(uri);
    }

    public String getUri() {
        return this.uri.get();
    }

    public void setReportId(String reportId) {
        this.reportId.set(reportId);
    }

    public String getReportId() {
        return this.reportId.get();
    }

    public void setUserId(String userId) {
        this.userId.set(userId);
    }

    public String getUserId() {
        return this.userId.get();
    }


    /**
     * Copies only the stored values into a new object; the reverse copy, from a ReportPublicLink
     * into this class, is done in the SerializeReport constructor.
     */
    public ReportPublicLink convert2ReportPublicLink() {
        ReportPublicLink reportPublicLink = new ReportPublicLink();
        reportPublicLink.setShared(this.isShared());
        reportPublicLink.setUri(this.getUri());
        reportPublicLink.setReportId(this.getReportId());
        reportPublicLink.setUserId(this.getUserId());
        return reportPublicLink;
    }

}
