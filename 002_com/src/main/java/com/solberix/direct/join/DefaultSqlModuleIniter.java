/*
 * Registers a new RelationTableJoinHandler with the JoinEngineFactory singleton under key 1 each
 * time registerJoinEngine is called.
 */
package com.solberix.direct.join;

import com.solberix.api.procedure.relation.JoinEngineFactory;

/**
 * 该类为模块的初始化类
 * 该类为基于SQL的模块，对联表引擎的初始化
 */
public class DefaultSqlModuleIniter implements SqlModuleIniter{

    /**
     * 注册关联引擎
     * 注册类型为 关联表类型
     */
    @Override
    public void registerJoinEngine(){
        JoinEngineFactory.getInstance().register(1, new RelationTableJoinHandler());
    }


}
