/*
 * Builds a framed, multi-line text block that describes a widget session for logging. Session,
 * report, widget and user ids are written unchanged. Report, widget and user names are passed
 * through CodeUtils.passwordEncode first. A null session gives a fixed message instead of the
 * block.
 */
package com.solberix.base.spider.impl.executor.log;

import com.solberix.base.api.Session;
import com.fr.stable.CodeUtils;

import java.util.Objects;

/**
 * 简化的session信息打印工具类
 *
 */
public class SessionInfoHelper {
    public static String getSimpleSessionInfo(Session session){
        // An exception raised while reading the session or encoding a name is caught and replaced
        // by a fixed message, so it does not escape to the logging caller.
        try {
            if (Objects.isNull(session)) {
                return "session is empty !";
            }
            return createSimpleSessionInfo(session);
        } catch (Exception e){
            return "create Simple Session is failed ！";
        }
    }

    private static String createSimpleSessionInfo(Session session){
        StringBuilder builder = new StringBuilder("\n*************** Widget Session info start ***************\n");
        builder.append("sessionId : ").append(session.getSessionId()).append("\n");
        builder.append("reportId : ").append(session.getReportId()).append("\n");
        builder.append("reportName : ").append(encrypt(session.getReportName())).append("\n");
        builder.append("widgetId : ").append(session.getWidgetId()).append("\n");
        builder.append("widgetName : ").append(encrypt(session.getWidgetName())).append("\n");
        builder.append("userId : ").append(session.getUserId()).append("\n");
        builder.append("userName : ").append(encrypt(session.getUserName())).append("\n");
        builder.append("*************** Widget Session info end ***************\n");
        return builder.toString();
    }

    /**
     * Any exception thrown here, including for a null name, is caught by getSimpleSessionInfo.
     */
    private static String encrypt(String name){
        return CodeUtils.passwordEncode(name);
    }
}
