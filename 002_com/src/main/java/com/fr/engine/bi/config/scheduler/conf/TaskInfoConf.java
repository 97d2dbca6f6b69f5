/*
 * Abstract task description holding a task id string, which starts empty, and a nested trigger
 * info object, which starts as null.
 */
package com.fr.engine.bi.config.scheduler.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class TaskInfoConf extends UniqueKey {
    @Identifier("taskId")
    private Conf<String> taskId = Holders.simple("");

    public void setTaskId(String taskId) {
        this.taskId.set(taskId);
    }


    public String getTaskId() {
        return this.taskId.get();
    }


    @Identifier("triggerInfo")
    private Conf<TriggerInfoConf> triggerInfo = Holders.obj(null, TriggerInfoConf.class);

    public void setTriggerInfo(TriggerInfoConf triggerInfoConf) {
        this.triggerInfo.set(triggerInfoConf);
    }

    /**
     * Returns the stored TriggerInfoConf itself, whereas the getters of TriggerInfoConf return
     * their holders rather than values.
     */
    public TriggerInfoConf getTriggerInfoConf() {
        return this.triggerInfo.get();
    }

}
