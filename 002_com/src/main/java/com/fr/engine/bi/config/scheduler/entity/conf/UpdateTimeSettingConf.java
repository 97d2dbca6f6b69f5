/*
 * Groups the settings of one timed update task. It holds start and end times as
 * UpdateTimeObjectValueConf, a frequency as UpdateFrequencyConf, a task name, and an integer state
 * and type. The start and end time slots begin with fresh instances, while the frequency slot
 * begins as null, so getFrequency can give null until setFrequency is called.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class UpdateTimeSettingConf extends UniqueKey {

	@Identifier("startTime")
	private Conf<UpdateTimeObjectValueConf> startTime = Holders.obj(new UpdateTimeObjectValueConf(), UpdateTimeObjectValueConf.class);

	@Identifier("endTime")
	private Conf<UpdateTimeObjectValueConf> endTime = Holders.obj(new UpdateTimeObjectValueConf(), UpdateTimeObjectValueConf.class);

	@Identifier("frequency")
	private Conf<UpdateFrequencyConf> frequency = Holders.obj(null, UpdateFrequencyConf.class);

	@Identifier("taskName")
	private Conf<String> taskName = Holders.simple("");

	/**
	 * State and type start at 0; this class gives their values no meaning and checks no range.
	 */
	@Identifier("state")
	private Conf<Integer> state = Holders.simple(0);

	@Identifier("type")
	private Conf<Integer> type = Holders.simple(0);

	public void setStartTime(UpdateTimeObjectValueConf startTime) {
		this.startTime.set(startTime);
	}


	public UpdateTimeObjectValueConf getStartTime() {
		return this.startTime.get();
	}

	public void setEndTime(UpdateTimeObjectValueConf endTime) {
		this.endTime.set(endTime);
	}

	public UpdateTimeObjectValueConf getEndTime() {
		return this.endTime.get();
	}

	public void setFrequency(UpdateFrequencyConf frequency) {
		this.frequency.set(frequency);
	}

	public UpdateFrequencyConf getFrequency() {
		return this.frequency.get();
	}

	public void setTaskName(String taskName) {
		this.taskName.set(taskName);
	}

	public String getTaskName() {
		return this.taskName.get();
	}

	public void setState(int state) {
		this.state.set(state);
	}

	public int getState() {
		return this.state.get();
	}

	//任务类型
	public void setType(int type) {
		this.type.set(type);
	}

	public int getType() {
		return this.type.get();
	}
}
