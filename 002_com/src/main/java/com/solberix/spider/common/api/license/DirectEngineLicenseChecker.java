/*
 * ByteBuddy delegation target: @SuperCall binds the intercepted method's own body as a Callable,
 * and @RuntimeType lets the returned Object fit that method's return type. The licence is checked
 * on every call before the body runs, so an unlicensed call throws without running it.
 */
package com.solberix.spider.common.api.license;

import com.solberix.exception.NoSpiderEngineLicenseException;
import com.fr.third.net.bytebuddy.implementation.bind.annotation.RuntimeType;
import com.fr.third.net.bytebuddy.implementation.bind.annotation.SuperCall;

import java.util.concurrent.Callable;

/**
 * Target the direct engine's licence-checked methods are delegated to: the original method runs
 * only when the licence covers the direct engine.
 */
public class DirectEngineLicenseChecker {

    @RuntimeType
    public static Object intercept(@SuperCall Callable<?> original) throws Exception {
        if (!SpiderLicenseCheckHelper.isSupported(SpiderLicenseCheckHelper.DIRECT_ENGINE)) {
            throw new NoSpiderEngineLicenseException("the licence does not cover the direct engine");
        }
        return original.call();
    }
}
