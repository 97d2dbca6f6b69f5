package com.fr.engine.join;

/**
 * 处理join的入口类,主要就是转成Sql
 */
public interface JoinHandler {

    /**
     * 按数据库方言把join转换成sql
     */
    String join();


}
