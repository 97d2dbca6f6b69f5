/*
 * Spring MVC return value handler that writes a handler's result as a JSONP body: the JSON text of
 * the value wrapped in a call to the function named by the callback request parameter. It applies
 * to handlers marked with JSONPResponseBody. It writes straight to the servlet response instead of
 * going through a view.
 */
package com.solberix.foundation.api.web.interceptor;

import com.solberix.foundation.api.bean.BeanHelper;
import com.fr.base.ServerConfig;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.core.MethodParameter;
import com.fr.third.springframework.core.annotation.AnnotationUtils;
import com.fr.third.springframework.web.HttpMediaTypeNotAcceptableException;
import com.fr.third.springframework.web.context.request.NativeWebRequest;
import com.fr.third.springframework.web.context.request.ServletWebRequest;
import com.fr.third.springframework.web.method.support.HandlerMethodReturnValueHandler;
import com.fr.third.springframework.web.method.support.ModelAndViewContainer;
import com.fr.web.utils.WebUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSONPMethodProcessor implements HandlerMethodReturnValueHandler {
    private final String CALLBACK = "callback";

    @Override
    public boolean supportsReturnType(MethodParameter returnType) {
        // The class check uses AnnotationUtils.findAnnotation, which also searches superclasses
        // and interfaces; the method check reads the annotation from the handler method.
        return AnnotationUtils.findAnnotation(returnType.getContainingClass(), JSONPResponseBody.class) != null ||
                returnType.getMethodAnnotation(JSONPResponseBody.class) != null;
    }

    @Override
    public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest) throws IOException, HttpMediaTypeNotAcceptableException {
        // Marking the request as handled stops Spring from resolving a view after the body is
        // written.
        mavContainer.setRequestHandled(true);
        HttpServletRequest request = ((ServletWebRequest) webRequest).getRequest();
        HttpServletResponse response = ((ServletWebRequest) webRequest).getResponse();
        handleJsonpRequest(returnValue, request, response);
    }

    public void handleJsonpRequest(Object returnValue, HttpServletRequest request, HttpServletResponse response) {
        //支持JSONP进行跨域请求
        try {
            response.setContentType("text/plain;charset=" + ServerConfig.getInstance().getServerCharset());
            String callback = WebUtils.getHTTPRequestParameter(request, CALLBACK, CALLBACK);
            // 回调名只保留标识符字符，防止脚本注入
            if (callback != null) {
                // For example, callback=cb(1);alert becomes cb1alert. If the lookup gave null,
                // StringBuffer.append writes the text null as the function name.
                callback = callback.replaceAll("[^\\w$.]", "");
            }
            StringBuffer bf = new StringBuffer();
            // With callback cb and a value that serialises to {"a":1}, the body is cb({"a":1}).
            bf.append(callback).append("(").append(BeanHelper.excludeNullMapper().writeValueAsString(returnValue)).append(")");
            response.getWriter().write(bf.toString());
            response.getWriter().flush();
        } catch (Exception e) {
            // Any failure here is logged and not rethrown, so the response keeps whatever status
            // and body it already had.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
