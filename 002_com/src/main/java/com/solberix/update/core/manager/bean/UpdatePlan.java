/*
 * Read-only view of an update plan, exposing identity, trigger, user, expected counts, result and
 * times; DefaultUpdatePlan implements it and adds setters outside the interface.
 */
package com.solberix.update.core.manager.bean;

import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.monitor.bean.ScheduleResultType;

import java.io.Serializable;

public interface UpdatePlan extends Serializable {


    String getPlanId();

    String getTaskName();

    long getStartTime();

    TriggerMode getTriggerMode();

    String getUserID();

    String getUserName();

    UpdateTaskCount getExpectUpdateCount();

    ScheduleResultType getResultType();

    long getEndTime();
}
