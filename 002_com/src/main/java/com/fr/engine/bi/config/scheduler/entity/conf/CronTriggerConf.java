/*
 * Trigger configuration that adds a cron expression string, starting empty, to the name, dates and
 * group id kept by CustomTriggerConf. The expression is stored without parsing or validation.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * Cron表达式
 */
public class CronTriggerConf extends CustomTriggerConf {
    @Identifier("cronExpress")
    private Conf<String> cronExpress = Holders.simple("");

    public void setCronExpress(String cronExpress) {
        this.cronExpress.set(cronExpress);
    }

    public String getCronExpress() {
        return this.cronExpress.get();
    }
}
