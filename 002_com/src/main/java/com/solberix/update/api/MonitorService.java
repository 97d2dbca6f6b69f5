/*
 * Exposes the MonitorManageService used to manage update monitoring.
 */
package com.solberix.update.api;

import com.solberix.update.monitor.api.MonitorManageService;

public interface MonitorService {
    MonitorManageService manager();
}
