// Stand-in for the host platform: wraps an object in an interface proxy that runs hooks around each call.
package com.fr.decision.base.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyUtil {

    /**
     * Hooks run around each method call on a proxy.
     */
    public interface MethodHooks {

        void beforeInvoke(Method method, Object[] args) throws Exception;

        void afterInvoke(Method method, Object[] args, Object result) throws Exception;

        void onException(Method method, Object[] args, Throwable e);
    }

    @SuppressWarnings("unchecked")
    public static <T> T createProxy(final T target, Class<T> type, final MethodHooks hooks) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(target, args);
                }
                hooks.beforeInvoke(method, args);
                Object result;
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    hooks.onException(method, args, e.getCause());
                    throw e.getCause();
                }
                hooks.afterInvoke(method, args, result);
                return result;
            }
        });
    }
}
