/*
 * Subinterface of EventSubscriber that adds no methods of its own.
 */
package com.solberix.spider.engine.event;

import com.solberix.event.Event;
import com.solberix.event.EventSubscriber;

public interface EngineEventSubscriber<E extends Event> extends EventSubscriber<E>{
}
