/*
 * Package-level update contract. It combines the shared save, status, setting-lookup and trigger
 * operations and declares no methods of its own.
 */
package com.solberix.update.schedule.api;

import com.solberix.update.schedule.api.commom.SaveService;
import com.solberix.update.schedule.api.commom.StatusService;
import com.solberix.update.schedule.api.commom.TriggerService;
import com.solberix.update.schedule.api.commom.UpdateSettingService;

public interface PackageService extends SaveService, StatusService, UpdateSettingService, TriggerService {
}
