/*
 * Describes a move request as a list of source directory entries and one target entry, bound from
 * JSON. Unknown properties are ignored on read, and null fields are left out on write.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MoveReportDirBean {
    private List<ReportDirBean> from;
    private ReportDirBean to;

    public List<ReportDirBean> getFrom() {
        return from;
    }

    public void setFrom(List<ReportDirBean> from) {
        this.from = from;
    }

    public ReportDirBean getTo() {
        return to;
    }

    public void setTo(ReportDirBean to) {
        this.to = to;
    }

    /**
     * Builds the text from each field's own toString, for logs.
     */
    @Override
    public String toString() {
        return "MoveReportDirBean{" +
                "from=" + from +
                ", to=" + to +
                '}';
    }
}
