/*
 * Built-in driver types; getName returns the constant's own name, so renaming a constant changes
 * its registration key.
 */
package com.solberix.base.driver;

/**
 * 内置的数据源驱动类型, 类型名即常量名
 */
public enum DefaultDriverTypes implements DriverType {
    DATABASE,
    SQL,
    SERVER,
    EXCEL,
    ANALYSIS,
    CONF_ANALYSIS,
    OLD_ETL,
    CIRCLE,
    DATA_MINING;

    @Override
    public String getName() {
        return name();
    }
}
