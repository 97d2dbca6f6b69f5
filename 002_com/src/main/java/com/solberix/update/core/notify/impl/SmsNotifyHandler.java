/*
 * Sends the update result as an SMS to each user with a non-empty mobile number, passing a fixed
 * template code and a placeholder-to-value object built by MessageCreator. Users without a mobile
 * are dropped by the filter, each failed send is logged with its number, and true is returned even
 * if every send fails.
 */
package com.solberix.update.core.notify.impl;

import com.solberix.update.core.notify.api.AbstractNotifyHandler;
import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.msg.MessageCreator;
import com.solberix.utils.StringUtils;
import com.fr.base.sms.SMSManager;
import com.fr.decision.authority.data.User;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.List;

/**
 * 短信通知
 */
public class SmsNotifyHandler extends AbstractNotifyHandler {

    /**
     * Template code passed to SMSManager with every send.
     */
    private static final String UPDATE_MESSAGE_CODE = "264";

    public SmsNotifyHandler(boolean errorNotify, List<String> userIds, List<String> roleIds, List<String> departmentIds) {
        super(errorNotify, userIds, roleIds, departmentIds);
    }

    @Override
    protected boolean handler(NotifyMessage msg) {
        FineLoggerFactory.getLogger().info("[TaskNotify] notify by sms. taskName:{}", msg.getTaskName());
        // One parameter object is built once and passed unchanged to every send.
        JSONObject param = MessageCreator.getSmsParam(msg);
        getUsers().stream()
                .map(User::getMobile)
                .filter(StringUtils::isNotEmpty)
                .forEach(mobileNumber -> {
                    try {
                        SMSManager.getInstance().sendSMSByMobile(UPDATE_MESSAGE_CODE, param, mobileNumber);
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().warn(e, "[TaskNotify] send sms error,mobileNumber is {}", mobileNumber);
                    }
                });
        return true;
    }
}
