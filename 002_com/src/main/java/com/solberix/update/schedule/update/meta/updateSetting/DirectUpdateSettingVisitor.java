/*
 * Has one overload per concrete setting kind, so callers handle each kind separately.
 */
package com.solberix.update.schedule.update.meta.updateSetting;

public interface DirectUpdateSettingVisitor<T> {
    T visit(DirectTableUpdateSetting tableUpdateSetting);

    T visit(DirectPackageUpdateSetting packageUpdateSetting);

    T visit(DirectGlobalUpdateSetting globalUpdateSetting);
}
