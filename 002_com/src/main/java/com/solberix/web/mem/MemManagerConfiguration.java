/*
 * A Spring MVC configuration that turns on AspectJ auto-proxying, scans for components, and adds
 * MemManagerHandlerInterceptor in front of every request path.
 */
package com.solberix.web.mem;

import com.fr.startup.FineWebApplicationConfiguration;
import com.fr.third.springframework.context.annotation.ComponentScan;
import com.fr.third.springframework.context.annotation.Configuration;
import com.fr.third.springframework.context.annotation.EnableAspectJAutoProxy;
import com.fr.third.springframework.web.servlet.config.annotation.EnableWebMvc;
import com.fr.third.springframework.web.servlet.config.annotation.InterceptorRegistry;

/**
 * 配置
 */
@EnableWebMvc
@EnableAspectJAutoProxy
@Configuration
@ComponentScan
public class MemManagerConfiguration extends FineWebApplicationConfiguration {
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new MemManagerHandlerInterceptor()).addPathPatterns("/**");
    }
}
