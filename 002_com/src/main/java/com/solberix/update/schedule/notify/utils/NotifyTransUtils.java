/*
 * Converts result-notification settings in both directions between the stored ResultNotify and the
 * ResultNotifyBean. Going to the bean, each role and user id is looked up for its display name. An
 * id whose lookup throws is logged and dropped, so the id list and name list stay the same length
 * and match position by position. Going back, the ids are copied as they are, without lookup, and
 * each channel flag is rebuilt from its checked state.
 */
package com.solberix.update.schedule.notify.utils;

import com.solberix.burger.api.bean.configuration.update.setting.EmailNotifyBean;
import com.solberix.burger.api.bean.configuration.update.setting.NotifyCondition;
import com.solberix.burger.api.bean.configuration.update.setting.PlatformNotifyBean;
import com.solberix.burger.api.bean.configuration.update.setting.ResultNotifyBean;
import com.solberix.burger.api.bean.configuration.update.setting.SmsNotifyBean;
import com.solberix.update.impl.notify.EmailNotify;
import com.solberix.update.impl.notify.PlatformNotify;
import com.solberix.update.impl.notify.ResultNotify;
import com.solberix.update.impl.notify.SmsNotify;
import com.fr.decision.webservice.v10.user.CustomRoleService;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class NotifyTransUtils {

    public static ResultNotifyBean tranToBean(ResultNotify notify) {
        ResultNotifyBean bean = new ResultNotifyBean();
        bean.setNotification(notify.isOpen());
        bean.setCondition(new NotifyCondition(notify.isErrorNotify()));
        // Department ids are passed through without any lookup, so an id that no longer exists is
        // kept. Role and user ids are filtered instead.
        bean.setDepartmentIds(notify.getDepartmentIds());
        List<String> roleIds = new ArrayList<>();
        List<String> roleNames = new ArrayList<>();
        // An id is added only after its name lookup succeeds. For example, roles a, b and c with b
        // missing give ids [a, c] and the names of a and c in the same order.
        for (String roleId : notify.getRoleIds()) {
            try {
                // Any exception is caught here, including one from calling getText on a null role,
                // and it only produces a warning.
                roleNames.add(CustomRoleService.getInstance().getCustomRole(roleId).getText());
                roleIds.add(roleId);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("role is absent. id:{}", roleId);
            }
        }
        bean.setRoleIds(roleIds);
        bean.setRoleNames(roleNames);
        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        for (String userId : notify.getUserIds()) {
            try {
                userNames.add(UserService.getInstance().getUserByUserId(userId).getUserName());
                userIds.add(userId);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("user is absent. id:{}", userId);
            }
        }
        bean.setUserIds(userIds);
        bean.setUserNames(userNames);
        // Each channel keeps only its checked flag. The three channel objects on notify must not
        // be null.
        bean.setPlatformNotify(new PlatformNotifyBean(notify.getPlatformNotify().isCheck()));
        bean.setEmailNotify(new EmailNotifyBean(notify.getEmailNotify().isCheck()));
        bean.setSmsNotify(new SmsNotifyBean(notify.getSmsNotify().isCheck()));
        return bean;
    }

    /**
     * The id comes from the caller, not from the bean. The bean's role and user names are ignored,
     * and its ids are stored unfiltered.
     */
    public static ResultNotify tranToVO(String id, ResultNotifyBean bean) {
        ResultNotify notify = new ResultNotify();
        notify.setId(id);
        notify.setOpen(bean.isNotification());
        // The bean's condition must not be null. Its onFailed flag becomes the errorNotify
        // setting.
        notify.setErrorNotify(bean.getCondition().isOnFailed());
        notify.setUserIds(bean.getUserIds());
        notify.setDepartmentIds(bean.getDepartmentIds());
        notify.setRoleIds(bean.getRoleIds());
        notify.setPlatformNotify(new PlatformNotify(bean.getPlatformNotify().isCheck()));
        notify.setEmailNotify(new EmailNotify(bean.getEmailNotify().isCheck()));
        notify.setSmsNotify(new SmsNotify(bean.getSmsNotify().isCheck()));
        return notify;
    }
}
