/*
 * Collects the uploaded image ids of each chart widget in a report into one flat list for the
 * report-level collector. Only widgets that are VanChartWidgetBean instances contribute. Each one
 * adds every entry of its uploaded-images array, in array order, with no filtering or
 * de-duplication here.
 */
package com.solberix.burger.migration.impl.attachment;

import com.solberix.burger.migration.api.attachment.ResourceAttachmentAccessor;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 获取图表的附件ids
 */
public class ChartWidgetAttachmentAccessor implements ResourceAttachmentAccessor {

    private ReportBean reportBean;

    public ChartWidgetAttachmentAccessor(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    @Override
    public List<String> getAttachmentIds() {
        return reportBean.getWidgets()
                .values()
                .stream()
                .filter(widgetBean -> widgetBean instanceof VanChartWidgetBean)
                .flatMap(widgetBean -> {
                            // Empty strings and repeated ids pass through unchanged;
                            // ReportAttachmentAccessor drops them when it merges results.
                            String[] uploadedImages = ((VanChartWidgetBean) widgetBean).getUploadedImages();
                            return Arrays.stream(uploadedImages);
                        }
                ).collect(Collectors.toList());

    }
}
