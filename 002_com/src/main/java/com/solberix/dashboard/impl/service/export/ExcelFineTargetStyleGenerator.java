/*
 * Builds the per-target settings lookup for Excel styling. For each target it resolves the
 * dimension settings against the widget and stores them in the inherited targetSettingBeanMap,
 * keyed by target ID.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.fr.third.v2.org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.util.List;

public class ExcelFineTargetStyleGenerator extends AbstractExcelStyleGenerator {
    private List<FineTarget> targetList;

    public ExcelFineTargetStyleGenerator(List<FineTarget> targetList, XSSFWorkbook xssfWorkbook, AbstractTableWidget widget) {
        super(xssfWorkbook, widget);
        this.targetList = targetList;
        // Runs only after targetList is assigned, because initFormatMap iterates that list.
        initFormatMap();
    }

    @Override
    void initFormatMap() {
        for (int i = 0; i < targetList.size(); i++) {
            String targetID = targetList.get(i).getId();
            // Settings are resolved against the widget held by the superclass. A repeated target
            // ID overwrites the earlier entry.
            DimensionSettingsBean bean = TableWidgetUtils.getDimensionSettingsBean(targetList.get(i), widget);
            targetSettingBeanMap.put(targetID, bean);
        }
    }


}
