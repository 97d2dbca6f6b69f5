/*
 * An AspectJ aspect, registered as a Spring component, that runs before every method annotated
 * with ActionAccessLog. It reads the paths and HTTP methods from the method's RequestMapping,
 * along with the declaring type and the method name, and writes them as a framed block of lines to
 * the log. Any error while collecting or writing this information is swallowed, so the advised
 * method always goes on to run.
 */
package com.solberix.web.action.v5.utils;

import com.fr.log.FineLoggerFactory;
import com.fr.third.aspectj.lang.JoinPoint;
import com.fr.third.aspectj.lang.annotation.Aspect;
import com.fr.third.aspectj.lang.annotation.Before;
import com.fr.third.aspectj.lang.annotation.Pointcut;
import com.fr.third.aspectj.lang.reflect.MethodSignature;
import com.fr.third.springframework.stereotype.Component;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;

import java.util.Arrays;

/**
 * 对action方法进行拦截，记录方法名,方法路径和请求方法
 */
@Aspect
@Component
public class ActionAccessAspect {

    /**
     * The body is empty because the method only names the pointcut. The pointcut matches by the
     * annotation's fully qualified name, so moving or renaming ActionAccessLog requires changing
     * this string.
     */
    @Pointcut("@annotation(com.solberix.web.action.v5.utils.ActionAccessLog)")
    public void getPointCut() {
    }

    /**
     * Runs before the advised method and cannot change its arguments or result.
     */
    @Before("getPointCut()")
    public void logAccess(JoinPoint joinPoint) {
        try {
            MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
            String methodPackage = methodSignature.getDeclaringTypeName();
            String methodName = methodSignature.getMethod().getName();
            // For an annotated method that has no RequestMapping, this is null. The next line then
            // throws, the catch swallows the exception, and nothing is logged.
            RequestMapping annotation = methodSignature.getMethod().getAnnotation(RequestMapping.class);
            String[] value = annotation.value();
            RequestMethod[] method = annotation.method();
            printLog("---------------- action access -----------------");
            printLog("    action access: " + Arrays.toString(value));
            printLog("    action option: " + Arrays.toString(method));
            printLog("    action pack: " + methodPackage);
            printLog("    action method: " + methodName);
            printLog("---------------- action access -----------------");
        } catch (Throwable t) {
            // logging must never break the intercepted action
        }
    }

    private void printLog(String s) {
        // Every line is written at error level, so the block appears wherever error output is
        // enabled.
        FineLoggerFactory.getLogger().error(s);
    }
}
