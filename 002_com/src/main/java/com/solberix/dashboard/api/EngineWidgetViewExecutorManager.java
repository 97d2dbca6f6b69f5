/*
 * Adds no members, offering EngineWidgetExecutorManager's operations under a separate type.
 */
package com.solberix.dashboard.api;

public interface EngineWidgetViewExecutorManager extends EngineWidgetExecutorManager {

}
