package com.fr.engine.distribute.local.scheduler.info.taskinfo.conf;

import com.fr.engine.bi.config.scheduler.conf.TaskInfoConf;

/**
 * Declares no members of its own, so it carries only TaskInfoConf's settings.
 */
public class GlobalTaskInfoConf extends TaskInfoConf {
}
