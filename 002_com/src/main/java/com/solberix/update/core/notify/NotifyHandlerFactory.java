/*
 * Keeps a static set of functions that turn a key into a handler factory, with the email, SMS and
 * platform factories registered when the class loads. getHandlers builds one factory per
 * registered function for the given key, keeps only the factories whose match accepts that key,
 * and returns their handlers, so a key no factory accepts gives an empty list.
 */
package com.solberix.update.core.notify;

import com.solberix.update.core.notify.api.HandlerFactory;
import com.solberix.update.core.notify.api.NotifyHandler;
import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.impl.factory.EmailHandlerFactory;
import com.solberix.update.core.notify.impl.factory.PlatformHandlerFactory;
import com.solberix.update.core.notify.impl.factory.SmsHandlerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class NotifyHandlerFactory {

    /**
     * A HashSet has no defined iteration order, so the order of the list returned by getHandlers
     * is not fixed.
     */
    private static Set<Function<String, HandlerFactory<NotifyMessage>>> handlerSet = new HashSet<>();

    static {
        register(EmailHandlerFactory::new);
        register(SmsHandlerFactory::new);
        register(PlatformHandlerFactory::new);
    }

    public static void register(Function<String,HandlerFactory<NotifyMessage>> factory) {
        handlerSet.add(factory);
    }

    public static List<NotifyHandler<NotifyMessage>> getHandlers(String key) {
        List<NotifyHandler<NotifyMessage>> handlerList = new ArrayList<>();
        for (Function<String, HandlerFactory<NotifyMessage>> function : handlerSet) {
            // A fresh factory is built for every function on every call, and only then asked
            // whether it matches the key.
            HandlerFactory<NotifyMessage> handlerFactory = function.apply(key);
            if (handlerFactory.match(key)) {
                handlerList.add(handlerFactory.handler(key));
            }
        }
        return handlerList;
    }

}
