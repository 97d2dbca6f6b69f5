/*
 * Converts between stored custom scheduler job entities and the UpdateTimeItem form of update
 * settings, builds cron or interval triggers from items, and diffs entity lists.
 * transJobToTimeItem writes a cron expression or an interval into the item's cron field.
 * getTrigger reads that field back according to the setting's frequency type, parsing it as
 * milliseconds for interval triggers.
 */
package com.solberix.update.schedule.job;

import com.solberix.burger.api.bean.configuration.update.setting.ResultNotifyBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeSetting;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.impl.schedule.meta.CronTrigger;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomTrigger;
import com.solberix.update.impl.schedule.meta.SchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.SimpleTrigger;
import com.solberix.update.schedule.api.ScheduleJobService;
import com.solberix.update.schedule.notify.utils.NotifyTransUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.base.util.UUIDUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ScheduleJobUtils {

	/**
	 * An existing item id "t1|e9" yields "e9", which reuses the entity id. A null item or an empty
	 * id gets a fresh UUID instead.
	 */
	public static String getJobId(UpdateTimeItem updateTimeItem) {
		if (updateTimeItem != null && !StringUtils.isEmpty(updateTimeItem.getId())) {
			return ScheduleJobIdCreator.parseEntityId(updateTimeItem.getId());
		} else {
			return UUIDUtil.generate();
		}
	}

	/**
	 * An id already present is left untouched, so repeated calls never replace it.
	 */
	public static void setUpdateItemIdIfNull(UpdateTimeItem
													 updateTimeItem, CustomSchedulerJobEntity jobEntity) {
		if (updateTimeItem != null && StringUtils.isEmpty(updateTimeItem.getId())) {
			updateTimeItem.setId(ScheduleJobIdCreator.creatJobId(jobEntity));
		}
	}

	public static List<UpdateTimeItem> transJobEntitiesToUpdateTimeItems(List<CustomSchedulerJobEntity>
																				 entities) {
		List<UpdateTimeItem> items = new ArrayList<>();
		// Entities without a trigger are skipped because transJobToTimeItem reads the trigger's
		// dates without a null check.
		for (CustomSchedulerJobEntity entity : entities) {
			CustomTrigger trigger = entity.getCustomTrigger();
			if (trigger != null) {
				items.add(transJobToTimeItem(entity));
			}
		}
		return items;
	}

	/**
	 * Maps each triggered job's name to its previous fire time. Collectors.toMap throws
	 * IllegalStateException if two jobs share a name.
	 */
	public static Map<String, Long> getJobNameWithTimeMap(String key) {
		ScheduleJobService jobService = UpdateCell.schedule().scheduleJob();
		return UpdateCoreService.bundle()
				.schedule()
				.get(key)
				.stream().filter(job -> job.getCustomTrigger() != null)
				.collect(Collectors.toMap(jobService::getJobName, CustomSchedulerJobEntity::getPreFireTime));
	}

	public static UpdateTimeItem transJobToTimeItem(CustomSchedulerJobEntity entity) {
		CustomTrigger trigger = entity.getCustomTrigger();
		UpdateTimeItem item = new UpdateTimeItem();
		// Any trigger that is not a CronTrigger has its interval written as a decimal string, so
		// 60000 becomes "60000". getSimpleTrigger later parses that string back with
		// Long.parseLong.
		if (trigger instanceof CronTrigger) {
			item.setCron(trigger.getCronExpress());
		} else {
			item.setCron(String.valueOf(trigger.getInterval()));
		}
		item.setId(ScheduleJobIdCreator.creatJobId(entity));
		item.setStartTime(trigger.getStartDate().getTime());
		item.setEndTime(trigger.getEndDate().getTime());
		item.setSetting(entity.getUpdateTimeSetting());
		item.setType(entity.getCustomJob().getTaskInfo().getUpdateType());
		// Notification settings are looked up by entity id; when none exist, an empty
		// ResultNotifyBean is stored instead of null.
		item.setNotify(UpdateCell.schedule().notifyService().getNotifyWithId(entity.getId()).map(NotifyTransUtils::tranToBean).orElse(new ResultNotifyBean()));
		return item;
	}

	/**
	 * Returns null for a null item. Otherwise entryInfoId becomes the trigger group and id the
	 * trigger name.
	 */
	public static CustomTrigger getTrigger(String entryInfoId, UpdateTimeItem item, String id) {
		if (item == null) {
			return null;
		}
		if (isCronTrigger(item.getSetting())) {
			return getCronTrigger(entryInfoId, item, id);
		} else {
			return getSimpleTrigger(entryInfoId, item, id);
		}
	}

	// frequency type 2 runs on a fixed interval, all others use a cron expression
	private static boolean isCronTrigger(UpdateTimeSetting updateTimeSetting) {
		return updateTimeSetting.getFrequency().getType() != 2;
	}

	/**
	 * The cron field must hold a whole number of milliseconds, or Long.parseLong throws
	 * NumberFormatException. The repeat count is fixed at 100000 for every interval trigger.
	 */
	private static CustomTrigger getSimpleTrigger(String id, UpdateTimeItem item, String scheduleId) {
		return new SimpleTrigger.Builder()
				.withName(scheduleId)
				.withGroup(id)
				.startAt(new Date(item.getStartTime()))
				.endAt(new Date(item.getEndTime()))
				.withIntervalInMilliseconds(Long.parseLong(item.getCron()))
				.withRepeatCount(100000).build();
	}

	private static CustomTrigger getCronTrigger(String id, UpdateTimeItem item, String scheduleId) {
		return new CronTrigger.Builder()
				.withName(scheduleId)
				.withGroup(id)
				.startAt(new Date(item.getStartTime()))
				.endAt(new Date(item.getEndTime()))
				.withCronExpression(item.getCron()).build();
	}

	/**
	 * Only id, trigger and job class are compared; no other field of the entities takes part.
	 */
	public static boolean scheduleJobEntityEquals(SchedulerJobEntity entity1, SchedulerJobEntity entity2) {
		return CompareUtils.isEqual(entity1.getId(), entity2.getId())
				&& CompareUtils.isEqual(entity1.getCustomTrigger(), entity2.getCustomTrigger())
				&& CompareUtils.isEqual(entity1.getJobClass(), entity2.getJobClass());
	}

	/**
	 * Returns the new entities that match no old entity under scheduleJobEntityEquals, meaning
	 * added or changed ones. For example, new [A, B'] against old [A, B], where B' has a different
	 * trigger, gives [B'].
	 */
	public static List<CustomSchedulerJobEntity> getRemainEntity(List<CustomSchedulerJobEntity>
																		 newEntities, List<CustomSchedulerJobEntity> oldEntities) {
		List<CustomSchedulerJobEntity> retain = new ArrayList<>();
		for (CustomSchedulerJobEntity newEntity : newEntities) {
			for (CustomSchedulerJobEntity oldEntity : oldEntities) {
				if (scheduleJobEntityEquals(newEntity, oldEntity)) {
					retain.add(newEntity);
				}
			}
		}
		List<CustomSchedulerJobEntity> result = new ArrayList<>(newEntities);
		// removeAll matches with the entity class's own equals, not scheduleJobEntityEquals, and
		// removes every equal copy from the result.
		result.removeAll(retain);
		return result;
	}


}
