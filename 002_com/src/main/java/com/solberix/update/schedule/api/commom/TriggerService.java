package com.solberix.update.schedule.api.commom;

import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;

import java.util.Optional;

/**
 * The returned Optional comes from executing the wrapped job. The user must be non-null because
 * its id and name are read.
 */
public interface TriggerService {
    /**
     * trigger the update
     * 1. trigger query -> transformSketch -> job info
     * 2. execute
     *
     * @param updateSetting
     * @return
     */
    Optional<String> trigger(DirectUpdateSetting updateSetting, UserInfo user);
}
