/*
 * Abstract base for job configurations that carries one nested task info object, held in a Conf
 * holder whose initial value is null. Any concrete TaskInfoConf subclass may be stored there.
 */
package com.fr.engine.bi.config.scheduler.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class CustomJobConf extends UniqueKey {
    @Identifier("taskInfo")
    private Conf<TaskInfoConf> taskInfo = Holders.obj(null, TaskInfoConf.class);

    public void setTaskInfo(TaskInfoConf taskInfoConf) {
        this.taskInfo.set(taskInfoConf);
    }

    public TaskInfoConf getTaskInfo() {
        return this.taskInfo.get();
    }
}
