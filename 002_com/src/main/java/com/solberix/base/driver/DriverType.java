package com.solberix.base.driver;

/**
 * 数据源驱动的类型, 以名字区分
 */
public interface DriverType {

    /**
     * @return 类型名, 驱动注册时以此为键
     */
    String getName();
}
