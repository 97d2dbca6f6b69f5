/*
 * Decides whether platform-message notification is enabled for a notify configuration and, when it
 * is, creates a PlatformNotifyHandler from that configuration's error flag and user, role and
 * department ids. The configuration is fetched by key once at construction, and match and handler
 * both use that stored copy, ignoring the key passed to them.
 */
package com.solberix.update.core.notify.impl.factory;

import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.notify.api.HandlerFactory;
import com.solberix.update.core.notify.api.NotifyHandler;
import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.impl.PlatformNotifyHandler;
import com.solberix.update.impl.notify.ResultNotify;

public class PlatformHandlerFactory implements HandlerFactory<NotifyMessage> {

    private ResultNotify notify;

    public PlatformHandlerFactory(String key) {
        notify = UpdateCell.schedule().notifyService().getNotifyWithId(key).orElse(null);
    }

    @Override
    public boolean match(String key) {
        return notify != null && notify.isOpen() && notify.getPlatformNotify() != null && notify.getPlatformNotify().isCheck();
    }

    @Override
    public NotifyHandler<NotifyMessage> handler(String key) {
        // Relies on match having returned true, since notify stays null if the lookup found
        // nothing.
        return new PlatformNotifyHandler(notify.isErrorNotify(),
                notify.getUserIds(),
                notify.getRoleIds(),
                notify.getDepartmentIds());
    }
}
