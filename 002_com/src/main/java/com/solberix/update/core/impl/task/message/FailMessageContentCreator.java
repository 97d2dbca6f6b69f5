/*
 * Builds the localized text that names what failed, which is used as the task name in a failure
 * notice. create() picks a branch by trigger type. Table loads, and any unlisted type, join the
 * transfer name, the localized table word and a full or incremental label. Package loads use the
 * package name and a generic update word, and global loads use a fixed phrase. Every branch ends
 * with the trigger name when the run was scheduled and with nothing when it was manual.
 */
package com.solberix.update.core.impl.task.message;

import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.locale.InterProviderFactory;

public class FailMessageContentCreator extends AbstractContentCreator {
    private TriggerInfo triggerInfo;
    private int updateType;

    public FailMessageContentCreator(TriggerInfo triggerInfo, int updateType) {
        this.triggerInfo = triggerInfo;
        this.updateType = updateType;
    }

    public String create() {
        CustomJobType type = triggerInfo.getTriggerType();
        String id = triggerInfo.getTriggerId();
        switch (type) {
            case TABLELOAD:
                return getTableMessage(id);
            case PACKAGELOAD:
                return getPackageMessage(id);
            case GLOBALLOAD:
                return getGlobalMessage();
            // Unlisted trigger types fall back to the table branch, so their trigger id is looked
            // up as a table id.
            default:
                return getTableMessage(id);
        }
    }

    private String getBundleKeyWord(String key) {
        return InterProviderFactory.getProvider().getLocText(key);
    }

    private String getTableMessage(String entryInfoId) {
        String bi_basic_table = InterProviderFactory.getProvider().getLocText("BI_Basic_Table");
        String transferName = getTransferName(entryInfoId);
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separators. For a table named "orders" with updateType 1, the
        // result is "orders", then the table word, then the full-update label, then the trigger
        // name or nothing.
        sb.append(transferName).append(bi_basic_table).append(getMessageByUpdateType(updateType)).append(getMessageByTiming());
        return sb.toString();
    }

    private String getPackageMessage(String packageId) {
        String bi_basic_package = InterProviderFactory.getProvider().getLocText("BI-Basic_Package");
        // Unlike the table branch, this branch ignores updateType and always uses the generic
        // update word.
        return getPackageName(packageId) + bi_basic_package + getBundleKeyWord("BI-Basic_Update_Text") + getMessageByTiming();
    }

    private String getGlobalMessage() {
        String globalUpdate = InterProviderFactory.getProvider().getLocText("BI-Conf_When_Global_Update");
        StringBuilder sb = new StringBuilder();
        sb.append(globalUpdate).append(getMessageByTiming());
        return sb.toString();
    }

    private String getMessageByTiming() {
        boolean timing = triggerInfo.isTiming();
        if (timing) {
            return triggerInfo.getTriggerName();
        }
        return "";
    }

    /**
     * Only the value 1 selects the full-update label; 2, 0 or any other value gives the
     * incremental label.
     */
    private String getMessageByUpdateType(int updateType) {
        if (1 == updateType) {
//            全量更新
            return getBundleKeyWord("BI-Conf_Full_Updates");
        }
        return getBundleKeyWord("BI-Conf_Incremental_Update");
    }
}
