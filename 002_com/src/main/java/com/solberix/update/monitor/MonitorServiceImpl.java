/*
 * Serves MonitorService by handing out a fresh MonitorManageServiceImpl on every manager() call,
 * keeping no instance of its own.
 */
package com.solberix.update.monitor;

import com.solberix.update.api.MonitorService;
import com.solberix.update.monitor.api.MonitorManageService;
import com.solberix.update.monitor.impl.MonitorManageServiceImpl;

public class MonitorServiceImpl implements MonitorService {
    @Override
    public MonitorManageService manager() {
        return new MonitorManageServiceImpl();
    }
}
