/*
 * Returns the DirectUpdateSetting stored for an id.
 */
package com.solberix.update.schedule.api.commom;

import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;

public interface UpdateSettingService {
    DirectUpdateSetting getUpdateSetting(String id);
}
