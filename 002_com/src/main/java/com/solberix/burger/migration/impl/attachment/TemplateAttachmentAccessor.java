/*
 * Reads the three background image ids of the report's template style, for the template, title and
 * widget areas, and returns the non-empty ones in that order. The template style, its style and
 * all three background beans must be non-null, since they are dereferenced directly.
 */
package com.solberix.burger.migration.impl.attachment;

import com.solberix.burger.migration.api.attachment.ResourceAttachmentAccessor;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.style.TemplateStyle;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取ReportBean的模版中的图片附件id列表
 */
public class TemplateAttachmentAccessor implements ResourceAttachmentAccessor {

    private ReportBean reportBean;

    public TemplateAttachmentAccessor(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    @Override
    public List<String> getAttachmentIds() {
        TemplateStyle templateStyle = reportBean.getTemplateStyle();
        String tempPlateBackgroundImageId = templateStyle.getStyle().getTemplateBackground().getImageId();
        String titleBackgroundImageId = templateStyle.getStyle().getTitleBackground().getImageId();
        String widgetBackgroundImageId = templateStyle.getStyle().getWidgetBackground().getImageId();
        List<String> templateAttachmentIds = new ArrayList<>();
        // Empty ids are dropped here, so a template with only a title background image yields a
        // single-element list.
        if (StringUtils.isNotEmpty(tempPlateBackgroundImageId)) {
            templateAttachmentIds.add(tempPlateBackgroundImageId);
        }
        if (StringUtils.isNotEmpty(titleBackgroundImageId)) {
            templateAttachmentIds.add(titleBackgroundImageId);
        }
        if (StringUtils.isNotEmpty(widgetBackgroundImageId)) {
            templateAttachmentIds.add(widgetBackgroundImageId);
        }
        return templateAttachmentIds;
    }

}
