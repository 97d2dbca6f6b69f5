/*
 * Records timing ("consume") data and execute messages for the honeypot services. The two
 * insertConsumeHoneypot overloads build a ConsumeItem under the fixed ID and hand it to the
 * honeypot cell of the provider chosen by the text argument. They differ only in whether a start
 * time is kept. The other public methods delegate to the honeypot impl helper, after reducing a
 * body map to its serialized "param" value or turning a timing item into its API bean.
 */
package com.solberix.conf.utils;

import com.solberix.base.stable.StableManager;
import com.solberix.common.honeypot.ConsumeItem;
import com.solberix.conf.structure.honeypot.ReportConsumeTimeItem;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.honeypot.api.service.FineConsumeHoneypotService;
import com.solberix.honeypot.api.service.structure.ExecuteMessageItem;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.fr.decision.log.ExecuteMessage;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FineHoneypotUtils {
    private static final String ID = "X961"; // 耗时上报


    private static FineConsumeHoneypotService getConsumeHoneypotService() {
        return StableManager.getContext().getBean(FineConsumeHoneypotService.class);
    }

    /**
     * When result is true the start time is also put under rConsume, otherwise that key holds
     * null; the item itself gets the start time either way.
     */
    public static void insertConsumeHoneypot(long startTime, long consume, String action, String text, int length, boolean result) {
        Map<String, Object> body = new HashMap<>();
        if (result) {
            body.put("rConsume", startTime);
        } else {
            body.put("rConsume", null);
        }
        ConsumeItem consumeItem = new ConsumeItem(ID, startTime, consume, action, text, parseParamFromMap(body), 0, result);
        // The text doubles as the table name that picks the cell provider, so the record goes to
        // whichever provider that lookup returns for it.
        WidgetCellCreator.getCellProviderByTable(text).honeypotCell().insertConsumeHoneypot(consumeItem);
    }

    public static void insertConsumeHoneypot(long consume, String action, String text, int length, boolean result) {
        Map<String, Object> body = new HashMap<>();
        body.put("rConsume", null);
        // With no start time known, both the item's start time and the rConsume entry are null.
        ConsumeItem consumeItem = new ConsumeItem(ID, null, consume, action, text, parseParamFromMap(body), 0, result);
        WidgetCellCreator.getCellProviderByTable(text).honeypotCell().insertConsumeHoneypot(consumeItem);
    }

    /**
     * 获取参数只有 "param" 才是我们关心的
     */
    private static String parseParamFromMap(Map body) {
        // Only the value under "param" is serialized, with the mapper from
        // BeanHelper.excludeNullMapper(); other keys in the map are ignored.
        Object param = body.get("param");
        try {
            return BeanHelper.excludeNullMapper().writeValueAsString(param);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e, "error parse param from map , map is {}", body);
            return "";
        }
    }

    public static void insertCommonConsumeHoneypot(String id, long consume, String action, String text, Map<String, Object> body, FineConsumeHoneypotService consumeHoneypotService) {
        com.solberix.honeypot.impl.helper.FineHoneypotUtils.insertCommonConsumeHoneypot(id, consume, action, text, parseParamFromMap(body));
    }

    public static void insertExecuteMessage(ReportConsumeTimeItem item, String sessionID, String anotherSessionID) {
        // create() copies the subclass into a plain API bean before the helper receives it.
        com.solberix.honeypot.impl.helper.FineHoneypotUtils.insertExecuteMessage(item.create(), sessionID, anotherSessionID);
    }

    public static List<ExecuteMessageItem> convert2ExecuteMessageItems(List<ExecuteMessage> executeMessages) {
        return com.solberix.honeypot.impl.helper.FineHoneypotUtils.convert2ExecuteMessageItems(executeMessages);
    }

    public static ExecuteMessageItem convert2ExecuteMessageItem(ExecuteMessage executeMessage) {
        return com.solberix.honeypot.impl.helper.FineHoneypotUtils.convert2ExecuteMessageItem(executeMessage);
    }

}
