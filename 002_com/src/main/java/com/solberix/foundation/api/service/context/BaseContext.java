/*
 * Spring application context that holds FineService beans and hands them out only through
 * getServiceBean. The constructor binds a classpath scanner and an annotation reader to this
 * context, enables AspectJ auto-proxying and refreshes at once. Service classes are therefore
 * added afterwards with addScanPath or register, and removed with unregister. Each bean returned
 * by getServiceBean gets this context set, and that context is what its own getServiceBean lookups
 * then use.
 */
package com.solberix.foundation.api.service.context;

import com.solberix.foundation.api.service.FineService;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.aop.config.AopConfigUtils;
import com.fr.third.springframework.beans.BeansException;
import com.fr.third.springframework.beans.factory.BeanCreationNotAllowedException;
import com.fr.third.springframework.beans.factory.NoSuchBeanDefinitionException;
import com.fr.third.springframework.beans.factory.annotation.AnnotatedGenericBeanDefinition;
import com.fr.third.springframework.beans.factory.support.DefaultListableBeanFactory;
import com.fr.third.springframework.context.annotation.AnnotatedBeanDefinitionReader;
import com.fr.third.springframework.context.annotation.AnnotationBeanNameGenerator;
import com.fr.third.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import com.fr.third.springframework.context.support.GenericApplicationContext;

public class BaseContext extends GenericApplicationContext {

    private final ClassPathBeanDefinitionScanner scanner;
    private final AnnotatedBeanDefinitionReader reader;

    public BaseContext() {
        super(new DefaultListableBeanFactory(), null);
        this.scanner = new ClassPathBeanDefinitionScanner(this);
        this.reader = new AnnotatedBeanDefinitionReader(this);
        // The auto-proxy creator is registered before refresh, so it is already in place as a bean
        // post-processor when service beans are created later.
        AopConfigUtils.registerAspectJAnnotationAutoProxyCreatorIfNecessary(this);
        refresh();
    }

    public void addScanPath(String... paths) {
        scanner.scan(paths);
    }

    public void register(Class<? extends FineService>... annotatedClasses) {
        for (Class<? extends FineService> annotatedClass : annotatedClasses) {
            // Passing a null name makes the reader generate one, and unregister recomputes that
            // name the same way.
            reader.registerBean(annotatedClass, null, (Class[]) null);
        }
    }

    public void unregister(Class<? extends FineService>... annotatedClasses) {
        for (Class<? extends FineService> annotatedClass : annotatedClasses) {
            // The name is regenerated from the class alone; for example, a class FooService with
            // no explicit name maps to fooService. A class that was never registered makes
            // removeBeanDefinition throw NoSuchBeanDefinitionException.
            String beanName = new AnnotationBeanNameGenerator().generateBeanName(new AnnotatedGenericBeanDefinition(annotatedClass), this);
            super.removeBeanDefinition(beanName);
        }
    }

    public <T extends FineService> T getServiceBean(Class<T> annotatedClass) {
        try {
            // super.getBean is used because this class's own getBean(Class) always throws. A
            // missing definition is logged and gives null, while other bean errors propagate.
            T bean = super.getBean(annotatedClass);
            bean.setServiceContext(this);
            return bean;
        } catch (NoSuchBeanDefinitionException e) {
            FineLoggerFactory.getLogger().error("get service bean failed: {}, for {}", e.getBeanName(), e.getMessage());
            return null;
        }
    }

    /**
     * 由于服务不能直接使用Bean,这个方法直接抛出异常
     *
     * @param requiredType the type of the bean to retrieve
     * @param <T>          类型
     * @return 接口被废弃
     * @throws BeansException
     */
    @Override
    @Deprecated
    public <T> T getBean(Class<T> requiredType) throws BeansException {
        throw new BeanCreationNotAllowedException(requiredType.getCanonicalName(), " not allowed for getting by method getBean! please use method getServiceBean.");
    }

    /**
     * 由于服务不能直接使用Bean,这个方法直接抛出异常
     *
     * @param requiredType
     * @return 接口被废弃
     * @throws BeansException
     */
    @Override
    @Deprecated
    public Object getBean(String requiredType) throws BeansException {
        throw new BeanCreationNotAllowedException(requiredType, " not allowed for getting by method getBean! please use method getServiceBean.");
    }

}
