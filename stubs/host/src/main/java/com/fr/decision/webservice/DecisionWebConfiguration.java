// Stand-in for the host platform: the platform's own Spring MVC configuration: the login and management checks
// of the handler annotations, @FinePathVariable parameters, @JSONPResponseBody answers and the front-end file action. Register it in the
// web application context beside the modules' configurations.
package com.fr.decision.webservice;

import com.fr.decision.webservice.interceptor.DecisionHandlerInterceptor;
import com.fr.decision.webservice.interceptor.FinePathVariableArgumentResolver;
import com.fr.startup.FineWebApplicationConfiguration;
import com.fr.startup.web.JSONPMethodProcessor;
import com.fr.third.springframework.context.annotation.Bean;
import com.fr.third.springframework.context.annotation.Configuration;
import com.fr.third.springframework.web.method.support.HandlerMethodArgumentResolver;
import com.fr.third.springframework.web.method.support.HandlerMethodReturnValueHandler;
import com.fr.third.springframework.web.servlet.config.annotation.InterceptorRegistry;
import com.fr.web.struct.FileResourceAction;

import java.util.List;

@Configuration
public class DecisionWebConfiguration extends FineWebApplicationConfiguration {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new DecisionHandlerInterceptor());
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(new FinePathVariableArgumentResolver());
    }

    @Override
    public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> returnValueHandlers) {
        returnValueHandlers.add(new JSONPMethodProcessor());
    }

    @Bean
    public FileResourceAction fileResourceAction() {
        return new FileResourceAction();
    }
}
