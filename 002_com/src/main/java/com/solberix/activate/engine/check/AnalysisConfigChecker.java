package com.solberix.activate.engine.check;

import java.util.Set;

/**
 * 分析用户的数据检查工具类
 */
public interface AnalysisConfigChecker {
    /**
     * 检查出的子类，返回该子类需要被删除的数据源id
     * @return 该子类需要被删除的数据源id
     */
    Set<String> check();
}
