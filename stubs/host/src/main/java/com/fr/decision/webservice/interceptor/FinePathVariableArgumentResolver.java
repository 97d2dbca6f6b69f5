// Stand-in for the host platform: resolves @FinePathVariable handler parameters from the URI template
// variables, decoding the special characters of EncodeDictionary (register it with the Spring MVC argument
// resolvers).
package com.fr.decision.webservice.interceptor;

import com.fr.decision.webservice.annotation.EncodeDictionary;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.third.springframework.core.MethodParameter;
import com.fr.third.springframework.web.bind.WebDataBinder;
import com.fr.third.springframework.web.bind.support.WebDataBinderFactory;
import com.fr.third.springframework.web.context.request.NativeWebRequest;
import com.fr.third.springframework.web.context.request.RequestAttributes;
import com.fr.third.springframework.web.method.support.HandlerMethodArgumentResolver;
import com.fr.third.springframework.web.method.support.ModelAndViewContainer;
import com.fr.third.springframework.web.servlet.HandlerMapping;

import java.util.Map;

public class FinePathVariableArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(FinePathVariable.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
                                  WebDataBinderFactory binderFactory) throws Exception {
        FinePathVariable annotation = parameter.getParameterAnnotation(FinePathVariable.class);
        String name = annotation.value();
        if (name.isEmpty()) {
            name = parameter.getParameterName();
        }
        Map<String, String> variables = (Map<String, String>) webRequest.getAttribute(
                HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
        if (variables == null || name == null || !variables.containsKey(name)) {
            throw new IllegalStateException("missing path variable '" + name + "'");
        }
        String value = EncodeDictionary.decode(variables.get(name));
        if (binderFactory == null || parameter.getParameterType() == String.class) {
            return value;
        }
        WebDataBinder binder = binderFactory.createBinder(webRequest, null, name);
        return binder.convertIfNecessary(value, parameter.getParameterType(), parameter);
    }
}
