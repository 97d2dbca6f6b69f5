/*
 * Builds Spring's exception-handler resolver over ConfigApiAction and asserts that an
 * IllegalArgumentException resolves to a handler method declared on SpiderApiAction, so that
 * class's handler wins over any other the resolver finds in the hierarchy.
 */
package com.solberix.spider.web.action.v5.api;

import com.fr.third.springframework.web.method.annotation.ExceptionHandlerMethodResolver;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The open API's actions answer their errors through one handler, their own (JSONP), and not the
 * JSON one of the configuration actions they extend.
 */
public class SpiderApiActionTest {

    @Test
    public void oneHandlerAnswersTheErrors() {
        ExceptionHandlerMethodResolver resolver = new ExceptionHandlerMethodResolver(ConfigApiAction.class);
        assertEquals(SpiderApiAction.class, resolver.resolveMethod(new IllegalArgumentException()).getDeclaringClass());
    }
}
