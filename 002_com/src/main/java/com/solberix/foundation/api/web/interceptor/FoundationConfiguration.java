/*
 * Spring MVC configuration that adds two request interceptors and the JSONP return value handler.
 */
package com.solberix.foundation.api.web.interceptor;

import com.fr.startup.FineWebApplicationConfiguration;
import com.fr.third.springframework.context.annotation.Configuration;
import com.fr.third.springframework.web.method.support.HandlerMethodReturnValueHandler;
import com.fr.third.springframework.web.servlet.config.annotation.EnableWebMvc;
import com.fr.third.springframework.web.servlet.config.annotation.InterceptorRegistry;

import java.util.List;

@EnableWebMvc
@Configuration
public class FoundationConfiguration extends FineWebApplicationConfiguration {
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Only requests under /v5/api/ pass through the cross-header interceptor. It is registered
        // first, so it runs before the public-link interceptor on those paths.
        registry.addInterceptor(new CrossHeaderInterceptor()).addPathPatterns("/v5/api/**");
        // The actions marked PubLinkAuth are asked for their public link, whatever their path.
        registry.addInterceptor(new PubLinkAuthInterceptor());
    }

    @Override
    public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> returnValueHandlers) {
        // Spring consults handlers added here after its built-in ones, so JSONPMethodProcessor
        // receives only the return values those built-in handlers do not claim.
        returnValueHandlers.add(new JSONPMethodProcessor());
    }
}
