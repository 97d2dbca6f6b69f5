/*
 * Concrete view executor manager whose behaviour is inherited unchanged from
 * AbstractEngineWidgetExecutorManager.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.dashboard.api.EngineWidgetViewExecutorManager;

public class CommonEngineWidgetExecutorManager extends AbstractEngineWidgetExecutorManager implements EngineWidgetViewExecutorManager {
}
