/*
 * Builds a map from widget name to the table names that widget uses, for one report bean. A single
 * visitor built with DashboardCellCreator.table() is applied to each widget in turn. A null bean
 * or an empty widget map gives an empty map.
 */
package com.solberix.conf.internalimp.service.dashboard;

import com.solberix.conf.service.dashboard.FineReportTablesService;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanTablesNameVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理组件接口
 */
public class FineReportTablesServiceImpl implements FineReportTablesService{

    /**
     * 获取Report下所有组件使用到的Table的名字
     */
    @Override
    public Map<String, List<String>> getWidgetUseTables(ReportBean bean){
        // Always returns this map, never null, so callers can read it without a null check.
        Map<String, List<String>> widgetUseTableMap = new HashMap<String, List<String>>();

        if(bean != null){

            Map<String, WidgetBean> widgetBeanMap = bean.getWidgets();
            if(CollectionUtils.isNotEmptyMap(widgetBeanMap)){

                // One visitor instance is shared by every widget in the loop.
                final WidgetBeanTablesNameVisitor visitor = new WidgetBeanTablesNameVisitor(DashboardCellCreator.table());

                widgetBeanMap.forEach((k,v)->{
                    try {
                        // A widget whose visit throws is left out of the result without any log
                        // entry.
                        List<String> usedTableNames = v.accept(visitor);
                        if(CollectionUtils.isNotEmpty(usedTableNames)){
                            // Keyed by the widget's own name, not the map key. Widgets with the
                            // same name overwrite each other, and the last one visited wins.
                            widgetUseTableMap.put(v.getName(), usedTableNames);
                        }
                    } catch (Exception e) {
                    }
                });
            }
        }
        return widgetUseTableMap;
    }

}
