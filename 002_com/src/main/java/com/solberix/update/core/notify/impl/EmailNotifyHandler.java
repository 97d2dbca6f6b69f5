package com.solberix.update.core.notify.impl;

import com.solberix.update.core.notify.api.AbstractNotifyHandler;
import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.msg.MessageCreator;
import com.solberix.utils.StringUtils;
import com.fr.base.EmailManager;
import com.fr.decision.authority.data.User;
import com.fr.log.FineLoggerFactory;

import java.util.List;

import javax.mail.MessagingException;

/**
 * 邮件通知
 */
public class EmailNotifyHandler extends AbstractNotifyHandler {

    public EmailNotifyHandler(boolean errorNotify, List<String> userIds, List<String> roleIds,
                              List<String> departmentIds) {
        super(errorNotify, userIds, roleIds, departmentIds);
    }


    @Override
    protected boolean handler(NotifyMessage msg) {
        FineLoggerFactory.getLogger().info("[TaskNotify] notify by email. taskName:{}", msg.getTaskName());
        String subject = MessageCreator.getSubject(msg);
        String context = MessageCreator.getEmailContext(msg)
                + "\r\n" + "\r\n" +
                String.join("\r\n", msg.getErrorMsg());
        String resultContext = context.replaceAll("\\u0000", "");
        getUsers().stream()
                .map(User::getEmail)
                .filter(StringUtils::isNotEmpty)
                .forEach(email -> {
                    try {
                        EmailManager.getInstance().send(email, subject, resultContext);
                    } catch (MessagingException e) {
                        FineLoggerFactory.getLogger().warn(e, "[TaskNotify] send email error,email is {}", email);
                    }
                });
        return true;
    }
}
