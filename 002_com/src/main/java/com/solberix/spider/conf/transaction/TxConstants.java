/*
 * Global mutable flag, true by default, telling whether transactions are supported.
 */
package com.solberix.spider.conf.transaction;

public class TxConstants {
    /**
     * 是否支持事务，默认支持
     */
    public static boolean SUPPORT = true;
}
