/*
 * Delivers an update-failure notice over whichever channels the template informer provider has
 * enabled: platform messages, email and SMS. saveMessage returns without doing anything when info
 * notices are off, and only otherwise calls the supplier, so the failure details are not computed
 * in that case. Platform messages and email receive the same localized content string. SMS sends
 * the task name and start time as template parameters. Each recipient is handled in its own try
 * block, so one failed delivery is logged and the loop moves on to the next recipient.
 */
package com.solberix.update.core.impl.task.message;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.TemplateInformerProvider;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.base.EmailManager;
import com.fr.base.sms.SMSManager;
import com.fr.decision.authority.data.User;
import com.fr.decision.system.bean.message.MessageUrlType;
import com.fr.decision.system.bean.message.SystemMessage;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.decision.webservice.v10.message.MessageService;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.function.Supplier;

/**
 * 发送消息推送
 *
 */
public class FineUpdateMessageSaveHandler {
    private static final String UPDATE_MESSAGE_CODE = "51";
    /**
     * Receiver lists split on a comma followed by any number of spaces, so "a, b" and "a,b" both
     * yield two receivers; other separators, such as semicolons, are not split.
     */
    private static final String RECEIVER_REGEX = ", *";
    /**
     * Route stored in each platform message, pointing at the update management page.
     */
    private static final String UPDATE_PAGE_ROUTE = "conf/update/management";

    public void saveMessage(Supplier<UpdateFailMessage> supplier) {
        TemplateInformerProvider provider = getTemplateInformerProvider();
        if (provider.isInfoNoticeStarted()) {
            // The supplier is evaluated once per call, and its result feeds both the shared
            // content and the SMS parameters.
            UpdateFailMessage failMessage = supplier.get();
            String content = buildMessageContent(failMessage);
            if (provider.isPlatformMessageChecked()) {
                sentSystemMessage(content);
            }
            if (provider.isEmailChecked()) {
                sendEmail(content);
            }
            if (provider.isSmsChecked()) {
                sendSMS(failMessage);
            }
            // This is logged whenever notices are on, even if no channel is checked.
            FineLoggerFactory.getLogger().info("send fail message :{}", failMessage);
        }
    }

    /**
     * The localized template takes the task name and the start time as its two arguments, in that
     * order.
     */
    private String buildMessageContent(UpdateFailMessage failMessage) {
        return InterProviderFactory.getProvider().getLocText("BI-Basic_Message_Update_Fail",
                new String[]{failMessage.getTaskName(), failMessage.getStartTime()});
    }

    private void sentSystemMessage(String content) {
        TemplateInformerProvider provider = getTemplateInformerProvider();
        List<String> receivers = provider.getPlatformMessageReceiver();
        if (CollectionUtils.isNotEmpty(receivers)) {
            for (String receiver : receivers) {
                try {
                    // Receiver text is reduced to a user name, and receivers that match no user
                    // are skipped without any log entry.
                    String userName = WebServiceUtils.getUsernameByText(receiver);
                    User user = UserService.getInstance().getUserByUserName(userName);
                    if (user != null) {
                        SystemMessage systemMessage = new SystemMessage(user.getId(),
                                userName, content, UPDATE_PAGE_ROUTE, "", 1L, MessageUrlType.MODULE.toInt());
                        MessageService.getInstance().saveMessage(systemMessage);
                    }
                } catch (Exception e) {
                    // An exception for one receiver is logged with its stack trace, and the loop
                    // continues with the rest.
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
    }

    private void sendEmail(String content) {
        TemplateInformerProvider provider = getTemplateInformerProvider();
        String emailReceiver = provider.getEmailReceiver();
        if (StringUtils.isNotBlank(emailReceiver)) {
            String subject = InterProviderFactory.getProvider().getLocText("BI-Basic_Update_Fail_Prompt");
            for (String email : emailReceiver.split(RECEIVER_REGEX)) {
                try {
                    EmailManager.getInstance().send(email, subject, content);
                } catch (Exception e) {
                    // Email failures log only the exception message, without the stack trace.
                    FineLoggerFactory.getLogger().error(e.getMessage());
                }
            }
        }
    }

    /**
     * Each sending method fetches the provider anew instead of receiving it from saveMessage.
     */
    private static TemplateInformerProvider getTemplateInformerProvider() {
        return ProviderFactory.INSTANCE.getTemplateInformerProvider();
    }

    private void sendSMS(UpdateFailMessage failMessage) {
        TemplateInformerProvider provider = getTemplateInformerProvider();
        String smsReceiver = provider.getSmsReceiver();
        if (StringUtils.isNotBlank(smsReceiver)) {
            for (String tel : smsReceiver.split(RECEIVER_REGEX)) {
                try {
                    // A fixed SMS template code is used, with its #task# and #time# placeholders
                    // filled from the fail message.
                    String messageCode = UPDATE_MESSAGE_CODE;
                    SMSManager.getInstance().sendSMSByMobile(messageCode, JSONObject.create().put("#task#", failMessage.getTaskName()).put("#time#", failMessage.getStartTime()), tel);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage());
                }
            }
        }
    }
}
