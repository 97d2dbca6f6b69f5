/*
 * Groups the given dashboard ids by the watermark flag of their index records. It returns one
 * WatermarkStatusBean for each flag value found, so at most two beans, and an empty id list gives
 * an empty result. Within each bean the ids keep their input order.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.dashboard.api.bean.report.WatermarkStatusBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Reads the watermark switch of dashboards: one bean for the ids whose watermark is on, one for
 * those whose watermark is off. Unknown ids are left out.
 */
public class WatermarkStatusBeanBuilder {

    /**
     * The ids to look up. Must not be null, because build iterates over it directly.
     */
    private final List<String> reportIds;

    public WatermarkStatusBeanBuilder(List<String> reportIds) {
        this.reportIds = reportIds;
    }

    public List<WatermarkStatusBean> build() {
        // A LinkedHashMap keeps the flags in order of first appearance: ids a (off), b (on), c
        // (off) give [false: a, c] and then [true: b].
        Map<Boolean, List<String>> byStatus = new LinkedHashMap<Boolean, List<String>>();
        for (String reportId : reportIds) {
            try {
                Optional<ReportIndex> index = DashboardCellCreator.reportIndex().find(reportId);
                if (index.isPresent()) {
                    List<String> ids = byStatus.get(index.get().isWatermark());
                    if (ids == null) {
                        ids = new ArrayList<String>();
                        byStatus.put(index.get().isWatermark(), ids);
                    }
                    ids.add(reportId);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        List<WatermarkStatusBean> result = new ArrayList<WatermarkStatusBean>();
        for (Map.Entry<Boolean, List<String>> entry : byStatus.entrySet()) {
            WatermarkStatusBean bean = new WatermarkStatusBean();
            bean.setStatus(entry.getKey());
            bean.setReportIds(entry.getValue());
            result.add(bean);
        }
        return result;
    }
}
