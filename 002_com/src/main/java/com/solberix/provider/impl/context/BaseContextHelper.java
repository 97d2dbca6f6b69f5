/*
 * Static holder for the BaseContext that service beans are looked up from. register must run
 * first; until then getServiceBean and getBaseContext throw NullPointerException. The volatile
 * field lets other threads see the registered context.
 */
package com.solberix.provider.impl.context;

import com.solberix.foundation.api.service.FineService;
import com.solberix.foundation.api.service.context.BaseContext;

import java.util.Objects;

public class BaseContextHelper {

    private volatile static BaseContext baseContext;

    public static void register(BaseContext baseContext) {
        BaseContextHelper.baseContext = baseContext;
    }

    public static <T extends FineService> T getServiceBean(Class<T> serviceClass) {
        return getBaseContext().getServiceBean(serviceClass);
    }

    public static BaseContext getBaseContext() {
        if (Objects.isNull(baseContext)) {
            throw new NullPointerException("baseContext in BaseContextHelper is null");
        }
        return baseContext;
    }

}
