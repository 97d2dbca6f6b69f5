package com.solberix.update.core.notify.api;

import java.util.concurrent.Future;

/**
 * 消息提醒接口，返回是否成功.
 *
 * @param <T> NotifyMessage
 */
public interface NotifyHandler<T> {

    /**
     * Callers read success from the returned Future, not from the call itself.
     */
    Future<Boolean> notify(T msg);

}
