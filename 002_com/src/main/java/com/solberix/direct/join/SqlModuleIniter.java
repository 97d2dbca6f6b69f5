package com.solberix.direct.join;

/**
 * 该类为模块的初始化类
 * 该类为基于SQL的模块，对联表引擎的初始化
 */
public interface SqlModuleIniter {

    /**
     * 注册关联引擎
     * 注册类型为 关联表类型
     *
     */
    void registerJoinEngine();

}
