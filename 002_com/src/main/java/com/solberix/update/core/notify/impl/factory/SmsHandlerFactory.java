/*
 * Reports whether SMS notification is checked for a notify configuration and, if so, produces an
 * SmsNotifyHandler from its error flag and recipient ids. The configuration is resolved by key
 * only in the constructor; match and handler work on that saved result and do not use their key
 * parameters.
 */
package com.solberix.update.core.notify.impl.factory;

import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.notify.api.HandlerFactory;
import com.solberix.update.core.notify.api.NotifyHandler;
import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.impl.SmsNotifyHandler;
import com.solberix.update.impl.notify.ResultNotify;

public class SmsHandlerFactory implements HandlerFactory<NotifyMessage> {

    private ResultNotify notify;

    public SmsHandlerFactory(String key) {
        notify = UpdateCell.schedule().notifyService().getNotifyWithId(key).orElse(null);
    }

    @Override
    public boolean match(String key) {
        return notify != null && notify.isOpen() && notify.getSmsNotify() != null && notify.getSmsNotify().isCheck();
    }

    @Override
    public NotifyHandler<NotifyMessage> handler(String key) {
        // Precondition: match returned true, otherwise notify may be null here.
        return new SmsNotifyHandler(notify.isErrorNotify(),
                notify.getUserIds(),
                notify.getRoleIds(),
                notify.getDepartmentIds());
    }
}
