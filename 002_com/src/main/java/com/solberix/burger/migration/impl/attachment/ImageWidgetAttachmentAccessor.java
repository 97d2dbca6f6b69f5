/*
 * Lists the image source of each image widget in a report. A widget is picked by its numeric type
 * code rather than by its class, then cast to ImageWidgetBean to read getSrc. Results keep the
 * widget map's iteration order and are not filtered here; ReportAttachmentAccessor drops empty
 * ones.
 */
package com.solberix.burger.migration.impl.attachment;

import com.solberix.burger.migration.api.attachment.ResourceAttachmentAccessor;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.control.other.ImageWidgetBean;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 获取控件(ImageWidgetBean)中的图片附件id列表
 */
public class ImageWidgetAttachmentAccessor implements ResourceAttachmentAccessor {

    private ReportBean reportBean;

    public ImageWidgetAttachmentAccessor(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    @Override
    public List<String> getAttachmentIds() {
        // 56 为图片控件的类型
        return reportBean
                .getWidgets()
                .values()
                .stream()
                .filter(widgetBean -> widgetBean.getType() == 56)
                .map(widgetBean -> ((ImageWidgetBean) widgetBean).getSrc())
                .collect(Collectors.toList());
    }
}
