package com.solberix.dashboard.impl.service.report.lifecircle;

/**
 * 模板会话的生命周期状态
 */
public enum FineLifecycleState {
    /**
     * 模板被打开
     */
    OPEN,
    /**
     * 模板会话被关闭
     */
    DESTROY
}
