/*
 * Subscribes a report-source change listener to the global table notification manager, and each
 * call to register() adds a new listener instance.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.common.api.notify.TableNotifyManager;
import com.solberix.dashboard.impl.notify.FineReportSourceChangeListener;

public class BaseCellRegister implements SpiderRegister {
    @Override
    public String getName() {
        return "base-cell";
    }

    @Override
    public void register() {
        TableNotifyManager.INSTANCE.addListener(new FineReportSourceChangeListener());
    }
}
