/*
 * Combines four report-level collectors (image widgets, table widgets, template styles and chart
 * widgets) into one list of distinct, non-empty attachment ids. The constructor builds all four
 * over the same ReportBean. Each getAttachmentIds call asks all four afresh and merges their
 * results through a HashSet.
 */
package com.solberix.burger.migration.impl.attachment;

import com.solberix.burger.migration.api.attachment.ResourceAttachmentAccessor;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 获取ReportBean中的图片附件id的总入口
 */
public class ReportAttachmentAccessor implements ResourceAttachmentAccessor {

    private ImageWidgetAttachmentAccessor imageWidgetAttachmentAccessor;
    private TableWidgetAttachmentAccessor tableWidgetAttachmentAccessor;
    private TemplateAttachmentAccessor templateAttachmentAccessor;
    private ChartWidgetAttachmentAccessor chartWidgetAttachmentAccessor;

    public ReportAttachmentAccessor(ReportBean reportBean) {
        imageWidgetAttachmentAccessor = new ImageWidgetAttachmentAccessor(reportBean);
        tableWidgetAttachmentAccessor = new TableWidgetAttachmentAccessor(reportBean);
        templateAttachmentAccessor = new TemplateAttachmentAccessor(reportBean);
        chartWidgetAttachmentAccessor = new ChartWidgetAttachmentAccessor(reportBean);
    }


    @Override
    public List<String> getAttachmentIds() {
        // The HashSet removes ids repeated across or within collectors; for example, the same
        // image used as a template background and as a chart upload appears once. As a result, the
        // returned list has no defined order.
        Set<String> allAttachmentIds = new HashSet<>();
        addIntoSetIfNotNull(allAttachmentIds, imageWidgetAttachmentAccessor.getAttachmentIds());
        addIntoSetIfNotNull(allAttachmentIds, tableWidgetAttachmentAccessor.getAttachmentIds());
        addIntoSetIfNotNull(allAttachmentIds, templateAttachmentAccessor.getAttachmentIds());
        addIntoSetIfNotNull(allAttachmentIds, chartWidgetAttachmentAccessor.getAttachmentIds());
        return new ArrayList<>(allAttachmentIds);

    }

    /**
     * Drops empty ids before adding them, so entries from collectors that do no filtering of their
     * own never reach the result.
     */
    private void addIntoSetIfNotNull(Set<String> allAttachmentIds, List<String> ids) {
        ids.stream()
                .filter(StringUtils::isNotEmpty)
                .forEach(allAttachmentIds::add);
    }

}
