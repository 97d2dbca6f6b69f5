/*
 * Converts in both directions between a table update info bean and the list of scheduler job
 * entities stored under a parent id.
 */
package com.solberix.update.schedule.update.meta;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;

import java.util.List;

public interface CustomSchedulerJobEntityFactory {
    List<CustomSchedulerJobEntity> createEntities(String parentId, TableUpdateInfoBean info);
    TableUpdateInfoBean convertCustomScheduler(String parentId, List<CustomSchedulerJobEntity> allCustomSchedulerJobEntityEntitys);
}
