/*
 * Reads and stores a table update time record under a string id.
 */
package com.solberix.update.core.api.config;

import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;

public interface UpdateTimeRecordConf {

    TableUpdateTimeRecord get(String id);

    void put(String id, TableUpdateTimeRecord record);
}
