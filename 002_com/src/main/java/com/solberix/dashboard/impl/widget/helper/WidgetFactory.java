/*
 * Static factory for widget executor managers, each call building a new instance; the view and
 * export managers are wrapped with aspects, the simple one is not.
 */
package com.solberix.dashboard.impl.widget.helper;

import com.solberix.dashboard.api.EngineWidgetExecutorManager;
import com.solberix.dashboard.impl.aspect.ExcelRestrictionAccept;
import com.solberix.dashboard.impl.aspect.FieldHidingAspect;
import com.solberix.dashboard.impl.manager.CommonEngineWidgetExecutorManager;
import com.solberix.dashboard.impl.manager.EngineWidgetExecutorManagerWrapper;
import com.solberix.dashboard.impl.manager.EngineWidgetExportExecutorManager;

public class WidgetFactory {
    /**
     * Common manager wrapped with only the field hiding aspect.
     */
    public static EngineWidgetExecutorManager getWidgetViewExecutor() {
        return new EngineWidgetExecutorManagerWrapper(new CommonEngineWidgetExecutorManager())
                .addAspect(new FieldHidingAspect());
    }

    /**
     * Bare common manager without any aspect wrapper.
     */
    public static EngineWidgetExecutorManager getSimpleWidgetViewExecutor() {
        return new CommonEngineWidgetExecutorManager();
    }

    /**
     * Export manager wrapped with the Excel restriction aspect and then the field hiding aspect,
     * added in that order.
     */
    public static EngineWidgetExecutorManager getWidgetExportExecutor() {
        return new EngineWidgetExecutorManagerWrapper(new EngineWidgetExportExecutorManager())
                .addAspect(new ExcelRestrictionAccept())
                .addAspect(new FieldHidingAspect());
    }
}
