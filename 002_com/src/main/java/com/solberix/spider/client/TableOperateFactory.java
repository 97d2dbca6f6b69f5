/*
 * Creates a new TableOperateImpl on each call, typed as TableOperate.
 */
package com.solberix.spider.client;

/**
 * 表操作工厂类
 */
public class TableOperateFactory {

    public static TableOperate create() {
        return new TableOperateImpl();
    }
}
