/*
 * Splits names of the form task info id plus trigger name plus one trailing character.
 * parseSchedulerName drops the last character, so trigger "t12" gives "t1", and parseTaskInfoId
 * then cuts job name "abct12" before "t1", giving "abc".
 */
package com.solberix.update.core.quartz;

import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.TriggerKey;

public class QuartzJobNameParser {
    public String parseSchedulerName(TriggerKey trigger) {

        String triggerName = trigger.getName();
        return triggerName.substring(0, triggerName.length() - 1);
    }

    public String parseTaskInfoId(JobKey jobKey, TriggerKey trigger) {
        String triggerName = parseSchedulerName(trigger);
        String name = jobKey.getName();
        return name.substring(0, name.indexOf(triggerName));
    }
}
