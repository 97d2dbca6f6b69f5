/*
 * Builds the localized subject, body text and SMS parameters that describe one finished update
 * task from a NotifyMessage. The email and platform bodies share one formatter that differs only
 * in the localization key, while the SMS path fills a JSON map of placeholders instead. Cost in
 * milliseconds is split into hours, minutes and seconds the same way on both paths.
 */
package com.solberix.update.core.notify.msg;

import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.utils.data.DateUtils;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;

import java.util.Calendar;
import java.util.Date;

public class MessageCreator {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Millisecond sizes used to split the cost; for a cost of 3,725,000 ms the parts are 1 h, 2
     * min and 5 s.
     */
    private static final int HOUR_MS = 1_000 * 60 * 60;
    private static final int MINUTE_MS = 1_000 * 60;
    private static final int SECOND_MS = 1_000;
    private static final int MIN_UNIT = 60;
    private static final int SECOND_UNIT = 60;

    /**
     * The subject shows the part-success text when isFail is true and the full-success text
     * otherwise, placed after the task name in the localized pattern.
     */
    public static String getSubject(NotifyMessage message) {
        return String.format(InterProviderFactory.getProvider().getLocText("BI-Notify_Subject_Update_End"),
                message.getTaskName(),
                message.isFail() ? getPartSuccess() : getSuccess());
    }

    private static String getSuccess() {
        return InterProviderFactory.getProvider().getLocText("BI-Conf_All_Success");
    }

    private static String getPartSuccess() {
        return InterProviderFactory.getProvider().getLocText("BI-Conf_Part_Success");
    }

    private static String getContext(NotifyMessage message, boolean isPlatform) {
        DateUtils.formatDateToString(DATE_FORMAT, new Date(message.getCost()));
        // Hours are not wrapped, so a 26-hour task shows 26, while minutes and seconds are taken
        // modulo 60. The twelve arguments must match the placeholders of the chosen pattern in
        // this order: name, start, end, the three duration parts, then actual and expected counts
        // for base tables, complex updates and relations.
        return String.format(InterProviderFactory.getProvider().getLocText(
                isPlatform ? "BI-Notify_Context_Platform" : "BI-Notify_Context_Email"),
                message.getTaskName(),
                DateUtils.formatDateToString(DATE_FORMAT, new Date(message.getStartTime())),
                DateUtils.formatDateToString(DATE_FORMAT, new Date(message.getEndTime())),
                (message.getCost() / HOUR_MS) + "",
                ((message.getCost() / MINUTE_MS) % MIN_UNIT) + "",
                ((message.getCost() / SECOND_MS) % SECOND_UNIT) + "",
                message.getUpdateOverview().getActualBaseTableUpdate() + "",
                message.getUpdateOverview().getExpectBaseTableUpdate() + "",
                message.getUpdateOverview().getActualComplexUpdate() + "",
                message.getUpdateOverview().getExpectComplexUpdate() + "",
                message.getUpdateOverview().getActualRelationUpdate() + "",
                message.getUpdateOverview().getExpectRelationUpdate() + ""
        );
    }

    public static String getPlatformContext(NotifyMessage message) {
        return MessageCreator.getContext(message, true);
    }

    public static String getEmailContext(NotifyMessage message) {
        return MessageCreator.getContext(message, false);
    }

    public static JSONObject getSmsParam(NotifyMessage msg) {
        // The start time is read in the default time zone, and Calendar months are zero-based,
        // hence the plus one, so March is written as 03.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(msg.getStartTime());

        return JSONObject.create()
                .put("#job_name#", msg.getTaskName())
                .put("#year#", instance.get(Calendar.YEAR))
                .put("#month#", String.format("%02d", instance.get(Calendar.MONTH) + 1))
                .put("#day#", String.format("%02d", instance.get(Calendar.DATE)))
                .put("#hr_min#", String.format("%02d:%02d", instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE)))
                .put("#c_hr#", msg.getCost() / HOUR_MS)
                .put("#c_min#", (msg.getCost() / MINUTE_MS) % MIN_UNIT)
                .put("#c_sec#", (msg.getCost() / SECOND_MS) % SECOND_UNIT)
                .put("#success_basetable#", msg.getUpdateOverview().getActualBaseTableUpdate())
                .put("#total_basetable#", msg.getUpdateOverview().getExpectBaseTableUpdate())
                .put("#success_dataset#", msg.getUpdateOverview().getActualComplexUpdate())
                .put("#total_dataset#", msg.getUpdateOverview().getExpectComplexUpdate())
                .put("#success_relation#", msg.getUpdateOverview().getActualRelationUpdate())
                .put("#total_relation#", msg.getUpdateOverview().getExpectRelationUpdate());
    }
}
