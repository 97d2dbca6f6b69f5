package com.solberix.update.schedule.update.service;

import com.solberix.update.api.UpdateCell;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.schedule.api.commom.SaveService;
import com.solberix.update.schedule.job.ScheduleJobIdCreator;
import com.solberix.update.schedule.notify.utils.NotifyTransUtils;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.trans.UpdateSettingTransfer;

import java.util.List;
import java.util.stream.Collectors;

public class AbstractService implements SaveService {
    @Override
    public void save(DirectUpdateSetting directUpdateSetting) {
        List<CustomSchedulerJobEntity> entities = UpdateSettingTransfer.transfer(directUpdateSetting);
        // Jobs are committed under the setting id before the notifies are saved.
        UpdateCell.schedule().scheduleJob().commitJobEntity(directUpdateSetting.getId(), entities);
        // A setting without table update info has no notifies to save.
        if (directUpdateSetting.getTableUpdateInfo() == null) {
            return;
        }
        // The time list must be non-null here. Time items without a notify
        // are skipped, and each notify is keyed by the entity id parsed from its item id.
        UpdateCell.schedule().notifyService().saveNotifies(directUpdateSetting.getTableUpdateInfo().getTimeList()
                .stream().filter(x->x.getNotify()!=null).map(updateTimeItem ->
                        NotifyTransUtils.tranToVO(ScheduleJobIdCreator.parseEntityId(updateTimeItem.getId()),updateTimeItem.getNotify())
                ).collect(Collectors.toList()));
    }
}
