/*
 * Sends a task's update-result text as a platform message to each user returned by getUsers(),
 * linking every message to the update management page route as a module-type URL. Failures are
 * caught and logged per user, so one bad recipient does not stop the rest, and the method returns
 * true whatever happened.
 */
package com.solberix.update.core.notify.impl;

import com.solberix.update.core.notify.api.AbstractNotifyHandler;
import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.msg.MessageCreator;
import com.fr.decision.authority.data.User;
import com.fr.decision.system.bean.message.MessageUrlType;
import com.fr.decision.webservice.v10.message.MessageService;
import com.fr.log.FineLoggerFactory;

import java.util.List;

/**
 * 平台消息通知
 */
public class PlatformNotifyHandler extends AbstractNotifyHandler {
    private static final String UPDATE_PAGE_ROUTE = "conf/update/management";
    private static final MessageUrlType type = MessageUrlType.MODULE;

    public PlatformNotifyHandler(boolean errorNotify, List<String> userIds, List<String> roleIds, List<String> departmentIds) {
        super(errorNotify, userIds, roleIds, departmentIds);
    }

    @Override
    protected boolean handler(NotifyMessage msg) {
        FineLoggerFactory.getLogger().info("[TaskNotify] notify by platform. taskName:{}", msg.getTaskName());
        // Built once before the loop, so every recipient gets identical text.
        String content = MessageCreator.getPlatformContext(msg);
        getUsers().forEach(
                user -> {
                    try {
                        // Exceptions of any type are caught here, so a failure for one user is
                        // only logged with that user's name.
                        MessageService.getInstance().sendMessageByUser(user, content, UPDATE_PAGE_ROUTE, type);
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().warn(e, "[TaskNotify] send platform error, userName is {}", user.getUserName());
                    }
                }
        );
        return true;
    }
}
