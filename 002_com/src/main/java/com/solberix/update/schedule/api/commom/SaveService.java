/*
 * Persists a DirectUpdateSetting for whichever scope implements it.
 */
package com.solberix.update.schedule.api.commom;

import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;

public interface SaveService {
    void save(DirectUpdateSetting updateSetting);
}
