/*
 * Static shortcuts over the shared DataSourceDriverFactory, plus builders for identifying messages
 * and WrongTypeException. A null entry or table still gets a usable message and exception, because
 * "unknown" stands in for its id, name and type.
 */
package com.solberix.common.api.datasource;

import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.exception.WrongTypeException;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.fr.stable.StringUtils;

import java.io.Serializable;

/**
 * @Engine
 */
public class DataSourceDriverHelper {
    public static DataSourceDriver getDataSourceDriver(DriverType type) {
        return DataSourceDriverFactory.getInstance().getDriver(type);
    }

    public static DataSourceDriver getDataSourceDriver(EntryInfo entryInfo) {
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo);
    }

    public static String createIdentifyMsg(EntryInfo entryInfo) {
        // Placeholders are filled in order: for an entry with id a1 and transfer name Sales the
        // result is "[entryInfo, id: a1, name: Sales]".
        String format = "[entryInfo, id: {}, name: {}]";
        if (null == entryInfo) {
            return StringUtils.messageFormat(format, new Object[]{"unknown", "unknown"});
        }
        return StringUtils.messageFormat(format, new Object[]{entryInfo.getId(), TransferNameUtils.getTransferName(entryInfo)});
    }

    public static String createIdentifyMsg(FineBusinessTable fineBusinessTable) {
        String format = "[fineBusinessTable, id: {}, , name: {}]";
        if (null == fineBusinessTable) {
            return StringUtils.messageFormat(format, new Object[]{"unknown", "unknown"});
        }
        return StringUtils.messageFormat(format, new Object[]{fineBusinessTable.getId(), fineBusinessTable.getTransferName()});
    }

    public static String getDriverName(DriverType driverType) {
        // Returns the literal text "null" rather than throwing, so it is safe to call while
        // building an error message for a missing type.
        return null == driverType ? "null" : driverType.getName();
    }

    public static WrongTypeException createTypeException(EntryInfo entryInfo, DriverType driverType) {
        return new WrongTypeException(getDriverType(entryInfo), driverType, createIdentifyMsg(entryInfo));
    }

    private static DriverType getDriverType(EntryInfo entryInfo) {
        // The intersection cast makes the lambda Serializable. Its single abstract method returns
        // "unknown", so a null entry still yields a DriverType for the exception.
        return null == entryInfo ? (DriverType & Serializable) () -> "unknown" : entryInfo.getType();
    }

    public static WrongTypeException createTypeException(FineBusinessTable fineBusinessTable, DriverType driverType) {
        // A business table's real type is not resolved here, so the found type is always the
        // "unknown" placeholder and only the message identifies the table.
        return new WrongTypeException((DriverType & Serializable) () -> "unknown", driverType, createIdentifyMsg(fineBusinessTable));
    }
}
