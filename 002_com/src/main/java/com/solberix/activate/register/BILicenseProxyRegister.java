/*
 * Puts the default BI license proxy into the shared proxy factory when registered, and during
 * preparation adds two analyzer entries to the activator. Those entries change loaded classes so
 * that methods carrying a license annotation run through a checker. In the code shown, register()
 * only touches the proxy factory and prepare() only queues class transformations under the
 * analyzer key, so neither step reads anything the other one sets.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.common.impl.license.DefaultBILicenseProxy;
import com.solberix.spider.common.api.license.BILicenseProxy;
import com.solberix.spider.common.api.license.BILicenseProxyFactory;
import com.solberix.spider.common.api.license.DirectEngineLicenseChecker;
import com.solberix.spider.common.api.license.DirectLicenseVerification;
import com.solberix.spider.common.api.license.LicenseVerification;
import com.solberix.spider.common.api.license.SpiderEngineLicenseChecker;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.record.analyzer.AnalyzerConfiguration;
import com.fr.record.analyzer.AnalyzerKey;
import com.fr.record.analyzer.Assistant;
import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.dynamic.DynamicType;
import com.fr.third.net.bytebuddy.implementation.MethodDelegation;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.third.net.bytebuddy.utility.JavaModule;

/**
 * 注册BILicenseProxy实现类，并为license校验注解的方法织入校验逻辑
 */
public class BILicenseProxyRegister implements SpiderRegister {
    @Override
    public void register() {
        // The proxy is created before the try so that both log lines can report its class name.
        BILicenseProxy proxy = new DefaultBILicenseProxy();
        try {
            BILicenseProxyFactory.INSTANCE.registerProxy(proxy);
            FineLoggerFactory.getLogger().debug("register bi license proxy success:" + proxy.getClass().getName());
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("register bi license proxy failed:" + proxy.getClass().getName(), e);
        }
    }

    @Override
    public String getName() {
        return "LicenseProxy";
    }

    @Override
    public void prepare(Activator activator) {

        // Each Assistant takes a class builder and returns it with every method that has the
        // matched annotation sent, through Byte Buddy's MethodDelegation, to static methods of the
        // checker class. Methods without the annotation are left as they are.
        activator.addMutable(AnalyzerKey.KEY, AnalyzerConfiguration.create(new Assistant() {
            @Override
            public DynamicType.Builder<?> supply(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule) {
                return builder.method(ElementMatchers.isAnnotatedWith(LicenseVerification.class))
                        .intercept(MethodDelegation.to(SpiderEngineLicenseChecker.class));
            }
        }));
        // This is a second, separate configuration under the same key, so methods marked for
        // direct verification go to a different checker than methods with the general annotation.
        activator.addMutable(AnalyzerKey.KEY, AnalyzerConfiguration.create(new Assistant() {
            @Override
            public DynamicType.Builder<?> supply(DynamicType.Builder<?> builder, TypeDescription typeDescription, ClassLoader classLoader, JavaModule javaModule) {
                return builder.method(ElementMatchers.isAnnotatedWith(DirectLicenseVerification.class))
                        .intercept(MethodDelegation.to(DirectEngineLicenseChecker.class));
            }
        }));

    }
}
