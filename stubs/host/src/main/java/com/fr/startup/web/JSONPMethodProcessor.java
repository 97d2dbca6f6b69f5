// Stand-in for the host platform: writes the return value of @JSONPResponseBody actions as
// "callback(json)".
package com.fr.startup.web;

import com.fr.base.ServerConfig;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.core.MethodParameter;
import com.fr.third.springframework.core.annotation.AnnotationUtils;
import com.fr.third.springframework.web.context.request.NativeWebRequest;
import com.fr.third.springframework.web.context.request.ServletWebRequest;
import com.fr.third.springframework.web.method.support.HandlerMethodReturnValueHandler;
import com.fr.third.springframework.web.method.support.ModelAndViewContainer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSONPMethodProcessor implements HandlerMethodReturnValueHandler {

    private static final String CALLBACK = "callback";
    private static final ObjectMapper MAPPER = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    @Override
    public boolean supportsReturnType(MethodParameter returnType) {
        return AnnotationUtils.findAnnotation(returnType.getContainingClass(), JSONPResponseBody.class) != null
                || returnType.getMethodAnnotation(JSONPResponseBody.class) != null;
    }

    @Override
    public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest) {
        mavContainer.setRequestHandled(true);
        HttpServletRequest request = ((ServletWebRequest) webRequest).getRequest();
        HttpServletResponse response = ((ServletWebRequest) webRequest).getResponse();
        handleJsonpRequest(returnValue, request, response);
    }

    /**
     * Writes "callback(json)"; the callback name comes from the "callback" parameter ("callback"
     * when absent), keeping only identifier characters and dots. Failures are logged.
     */
    public void handleJsonpRequest(Object returnValue, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/plain;charset=" + ServerConfig.getInstance().getServerCharset());
            String callback = request.getParameter(CALLBACK);
            if (callback == null) {
                callback = CALLBACK;
            }
            callback = callback.replaceAll("[^\\w$.]", "");
            response.getWriter().write(callback + "(" + MAPPER.writeValueAsString(returnValue) + ")");
            response.getWriter().flush();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
