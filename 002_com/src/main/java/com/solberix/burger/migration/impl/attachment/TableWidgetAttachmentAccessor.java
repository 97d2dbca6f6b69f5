/*
 * Collects background image ids from the settings of the table widgets in a report. A widget is
 * kept only when it is a TableWidgetBean with non-null settings. Each kept widget's settings yield
 * up to two ids, and flatMap joins them into one list in widget order.
 */
package com.solberix.burger.migration.impl.attachment;

import com.solberix.burger.migration.api.attachment.ResourceAttachmentAccessor;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 获取表格的图片id
 * 数据结构：
 * ReportBean
 * widgets
 * settings(WidgetSettingsBean)
 * titleBackground/widgetBackground
 * imageId(String)
 */
public class TableWidgetAttachmentAccessor implements ResourceAttachmentAccessor {

    private ReportBean reportBean;

    public TableWidgetAttachmentAccessor(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    @Override
    public List<String> getAttachmentIds() {
        return reportBean.getWidgets()
                .values()
                .stream()
                .filter(this::hasWidgetSetting)
                .flatMap(widgetBean ->
                        getAttachmentIdsFromWidget(((TableWidgetBean) widgetBean).getSettings()))
                .collect(Collectors.toList());
    }

    /**
     * 判断是否为带有设置的表格组件
     */
    private boolean hasWidgetSetting(WidgetBean widgetBean) {
        // Checking the settings here lets getAttachmentIdsFromWidget assume a non-null settings
        // bean. The instanceof test also makes the later cast in getAttachmentIds hold.
        return widgetBean instanceof TableWidgetBean
                && ((TableWidgetBean) widgetBean).getSettings() != null;
    }

    /**
     * 将表格背景使用的图片收集
     */
    private Stream<? extends String> getAttachmentIdsFromWidget(WidgetSettingsBean settingBean) {
        // The widget background id is added before the title background id. A missing background
        // or an empty id is skipped, so each widget yields zero, one or two ids. Example: widget
        // background img1 and no title background gives [img1].
        List<String> ids = new ArrayList<>();
        String backgroundImageId = "";
        if (settingBean.getWidgetBackground() != null) {
            backgroundImageId = settingBean.getWidgetBackground().getImageId();
        }
        if (StringUtils.isNotEmpty(backgroundImageId)) {
            ids.add(backgroundImageId);
        }
        String titleImageId = "";
        if (settingBean.getTitleBackground() != null) {
            titleImageId = settingBean.getTitleBackground().getImageId();
        }
        if (StringUtils.isNotEmpty(titleImageId)) {
            ids.add(titleImageId);
        }
        return ids.stream();
    }
}
