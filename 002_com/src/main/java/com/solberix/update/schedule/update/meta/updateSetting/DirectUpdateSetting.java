/*
 * Common shape of an update setting: an id, its table update info, and visitor dispatch by
 * concrete kind.
 */
package com.solberix.update.schedule.update.meta.updateSetting;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;

public interface DirectUpdateSetting {
    String getId();

    TableUpdateInfoBean getTableUpdateInfo();
    <T> T accept(DirectUpdateSettingVisitor<T> visitor);
}
