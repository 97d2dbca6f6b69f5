/*
 * Gives every service a default way to look up other services through a BaseContext. Interface
 * fields are implicitly static and final, so container is one object shared by all
 * implementations. A setServiceContext call from any service replaces the context that every other
 * service sees. getServiceBean throws NullPointerException until some context has been set, and
 * BaseContext.getServiceBean sets one on each bean it returns.
 */
package com.solberix.foundation.api.service;

import com.solberix.foundation.api.service.context.BaseContext;

public interface FineService {
    FineServiceContainer container = new FineServiceContainer();

    /**
     * 获取服务上下文，在获取服务实例 FineService 中使用
     *
     * @return
     */
    default BaseContext getServiceContext() {
        return container.getServiceContext();
    }

    /**
     * 设置服务上下文，仅供在获取服务实例方法中使用
     *
     */
    default void setServiceContext(BaseContext serviceContext) {
        container.setServiceContext(serviceContext);
    }


    /**
     * 根据service类型获取服务实例
     *
     * @param annotatedClass 类型
     * @param <T>
     * @return
     */
    default <T extends FineService> T getServiceBean(Class<T> annotatedClass) {
        if (null == getServiceContext()) {
            throw new NullPointerException("inner service context is null");
        }
        return getServiceContext().getServiceBean(annotatedClass);
    }

    // 该内部类用于屏蔽上层业务方setServiceContext方法，仅供框架使用
    class FineServiceContainer {
        private BaseContext serviceContext;

        BaseContext getServiceContext() {
            return serviceContext;
        }

        void setServiceContext(BaseContext serviceContext) {
            this.serviceContext = serviceContext;
        }
    }
}
