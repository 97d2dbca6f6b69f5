/*
 * Builds a NotifyTableBean for a task from its entry info, using the alias and the transfer name,
 * and hands it in a list to TableNotifyManager. The bean is built only when the task has entry
 * info. Any exception is logged and not rethrown.
 */
package com.solberix.update.core.taskevent.notifier;

import com.solberix.burger.api.bean.configuration.notify.NotifyTableBean;
import com.solberix.common.api.notify.TableNotifyManager;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class FineBusinessTableModifyNotifier {

    public static void notify(TaskInfoBO taskInfoBO) {
        try {
            EntryInfo entryInfo = taskInfoBO.entryInfo();
            List<NotifyTableBean> tableNames = new ArrayList<>();
            // getNotifyBean returns null when the task has no entry info. For that case the list
            // is filled with putIfNotNull rather than add.
            CollectionUtils.putIfNotNull(tableNames, getNotifyBean(entryInfo));
            FineLoggerFactory.getLogger().info("notify load table {}", tableNames);
            TableNotifyManager.INSTANCE.tableNotify(tableNames);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }


    private static NotifyTableBean getNotifyBean(EntryInfo entryInfo) {
        if (null != entryInfo) {
            return NotifyTableBean.create(entryInfo.getAlias(), TransferNameUtils.getTransferName(entryInfo));
        }
        return null;
    }

}
