/*
 * Registers each request's thread with the shared MemHelper before the handler runs, and releases
 * the thread's cached object once the request is done. The two calls pair up on the same thread,
 * so registration and release stay matched per request.
 */
package com.solberix.web.mem;

import com.fr.third.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import com.solberix.mem.MemHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lets the memory manager count the memory of each request's thread, and forgets the object the
 * thread cached when the request is done.
 */
public class MemManagerHandlerInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        MemHelper.getDefault().registerThread();
        // Returning true lets the request go on to its handler.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Spring calls afterCompletion even when the handler threw, as long as preHandle returned
        // true, so the release also happens on failure.
        MemHelper.getDefault().releaseCacheObj();
    }
}
