/*
 * Singleton cleanup hook run after an entry is deleted. It removes scheduled jobs tied to the
 * entry id, then clears that table's task status.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.spider.common.api.datasource.EntryInfoStoreHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

public enum ExtractedEntryInfoStoreHelper implements EntryInfoStoreHelper {
    INSTANCE;
    @Override
    public void afterDelete(EntryInfo entryInfo) {
        deleteDSContent(entryInfo.getId());
    }

    private void deleteDSContent(String tableId) {
        // Job deletion runs first and has no catch, so an exception there propagates and status
        // clearing is skipped. A failure while clearing status is only logged.
        delSchedulerJob(tableId);
        delTableStatus(tableId);
    }

    private void delTableStatus(String tableId) {
        try {
            TaskStatusManager.getInstance().clearByTableId(tableId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "delTableStatus error");
        }
    }

    private void delSchedulerJob(String entryInfoId) {
        // Wraps the single id in a list because the schedule call deletes by a list of table or
        // package ids.
        UpdateCell.schedule().scheduleJob().deleteJobByIdWithTableOrPackage(CollectionUtils.list(entryInfoId));
    }
}
