/*
 * Stores notification settings under the namespace "InfoNoticeConfig". Three switches for notices
 * after hangout, sharing and analysis-table sharing default to true. A start switch and three
 * channel checkboxes (SMS, email, platform message) default to false. Receivers are kept as an SMS
 * string, an email string and a collection of platform-message receiver strings. Every holder
 * carries a DecisionConfigRecord with the same type and an update operation, split between two
 * items. The accessors read and write the holders directly.
 */
package com.fr.decision.solberix.config;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.decision.webservice.annotation.DecisionConfigRecord;
import com.fr.decision.webservice.annotation.OperateType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InfoNoticeConfig extends DefaultConfiguration {
    /**
     * Fixed namespace string that groups all of the identifiers below.
     */
    @Override
    public String getNameSpace() {
        return "InfoNoticeConfig";
    }

    /**
     * Filled by the first getInstance call and reused by all later callers.
     */
    private volatile static InfoNoticeConfig config = null;

    /**
     * Asks ConfigContext for the instance only while the cache is null.
     */
    public static InfoNoticeConfig getInstance() {
        if (config == null) {
            config = ConfigContext.getConfigInstance(InfoNoticeConfig.class);
        }
        return config;
    }

    /**
     * The three notice-after switches (this one, noticeAfterShare and
     * noticeAfterShareAnalysisTable) default to true. They share the item "Dec-Message_Model",
     * while every other field here uses the data-update item.
     */
    @Identifier(value = "noticeAfterHangout")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "Dec-Message_Model", operateType = OperateType.UPDATE)
    private Conf<Boolean> noticeAfterHangout = Holders.simple(true);

    @Identifier(value = "noticeAfterShare")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "Dec-Message_Model", operateType = OperateType.UPDATE)
    private Conf<Boolean> noticeAfterShare = Holders.simple(true);

    /**
     * Starts false, as do the three channel checkboxes below. All four fields and the receivers
     * are recorded under the same data-update item.
     */
    @Identifier(value = "infoNoticeStarted")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "BI-Information_Notification_Data_Update", operateType = OperateType.UPDATE)
    private Conf<Boolean> infoNoticeStarted = Holders.simple(false);
    /**
     * Each channel has a boolean checkbox here and a matching receiver field further down.
     */
    @Identifier(value = "smsChecked")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "BI-Information_Notification_Data_Update", operateType = OperateType.UPDATE)
    private Conf<Boolean> smsChecked = Holders.simple(false);
    @Identifier(value = "emailChecked")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "BI-Information_Notification_Data_Update", operateType = OperateType.UPDATE)
    private Conf<Boolean> emailChecked = Holders.simple(false);
    @Identifier(value = "platformMessageChecked")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "BI-Information_Notification_Data_Update", operateType = OperateType.UPDATE)
    private Conf<Boolean> platformMessageChecked = Holders.simple(false);

    /**
     * The SMS and email receivers are each held as one string, unlike the platform receiver
     * collection.
     */
    @Identifier(value = "smsReceiver")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "BI-Information_Notification_Data_Update", operateType = OperateType.UPDATE)
    private Conf<String> smsReceiver = Holders.simple("");

    @Identifier(value = "emailReceiver")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "BI-Information_Notification_Data_Update", operateType = OperateType.UPDATE)
    private Conf<String> emailReceiver = Holders.simple("");

    /**
     * Collection holder with element type String, starting from an empty ArrayList.
     */
    @Identifier(value = "platformMessageReceiver")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "BI-Information_Notification_Data_Update", operateType = OperateType.UPDATE)
    private ColConf<Collection<String>> platformMessageReceiver = Holders.collection(new ArrayList<>(), String.class);

    /**
     * Defaults to true like the other notice-after switches and is recorded under the same
     * message-model item.
     */
    @Identifier(value = "noticeAfterShareAnalysisTable")
    @DecisionConfigRecord(type = "BI-Management_Information_Notification", item = "Dec-Message_Model", operateType = OperateType.UPDATE)
    private Conf<Boolean> noticeAfterShareAnalysisTable = Holders.simple(true);

    public boolean isNoticeAfterHangout() {
        return noticeAfterHangout.get();
    }

    public void setNoticeAfterHangout(boolean noticeAfterHangout) {
        this.noticeAfterHangout.set(noticeAfterHangout);
    }

    public boolean isNoticeAfterShare() {
        return noticeAfterShare.get();
    }

    public void setNoticeAfterShare(boolean noticeAfterShare) {
        this.noticeAfterShare.set(noticeAfterShare);
    }

    public boolean isSmsChecked() {
        return smsChecked.get();
    }

    public void setSmsChecked(boolean smsChecked) {
        this.smsChecked.set(smsChecked);
    }

    public boolean isEmailChecked() {
        return emailChecked.get();
    }

    public void setEmailChecked(boolean emailChecked) {
        this.emailChecked.set(emailChecked);
    }

    public boolean isPlatformMessageChecked() {
        return platformMessageChecked.get();
    }

    public void setPlatformMessageChecked(boolean platformMessageChecked) {
        this.platformMessageChecked.set(platformMessageChecked);
    }

    public String getSmsReceiver() {
        return smsReceiver.get();
    }

    public void setSmsReceiver(String smsReceiver) {
        this.smsReceiver.set(smsReceiver);
    }

    public String getEmailReceiver() {
        return emailReceiver.get();
    }

    public void setEmailReceiver(String emailReceiver) {
        this.emailReceiver.set(emailReceiver);
    }

    /**
     * Casts the stored Collection to a raw List. The cast succeeds only when the holder returns a
     * List, and no element type is checked at runtime.
     */
    public List<String> getPlatformMessageReceiver() {
        return (List) platformMessageReceiver.get();
    }

    /**
     * Accepts a List and stores it in the holder as a Collection.
     */
    public void setPlatformMessageReceiver(List<String> platformMessageReceivers) {
        this.platformMessageReceiver.set(platformMessageReceivers);
    }

    /**
     * Start switch, read and written directly through its holder like the channel checkboxes.
     */
    public boolean isInfoNoticeStarted() {
        return infoNoticeStarted.get();
    }

    public void setInfoNoticeStarted(boolean infoNoticeStarted) {
        this.infoNoticeStarted.set(infoNoticeStarted);
    }

    public boolean isNoticeAfterShareAnalysisTable() {
        return noticeAfterShareAnalysisTable.get();
    }

    public void setNoticeAfterShareAnalysisTable(boolean noticeAfterShareAnalysisTable) {
        this.noticeAfterShareAnalysisTable.set(noticeAfterShareAnalysisTable);
    }
}
