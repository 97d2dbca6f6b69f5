/*
 * Static helpers that fetch drivers from the shared DataSourceDriverFactory and build identity
 * strings and WrongTypeException instances for entries and business tables. The message and
 * exception helpers accept null input and put "unknown" or "null" text in its place instead of
 * failing.
 */
package com.solberix.direct.common.api.datasource;

import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.exception.WrongTypeException;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.fr.stable.StringUtils;

import java.io.Serializable;

public class DataSourceDriverHelper {
    public static DataSourceDriver getDataSourceDriver(DriverType type) {
        return DataSourceDriverFactory.getInstance().getDriver(type);
    }

    public static DataSourceDriver getDataSourceDriver(EntryInfo entryInfo) {
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo);
    }

    public static String createIdentifyMsg(EntryInfo entryInfo) {
        String format = "[entryInfo, id: {}, name: {}]";
        // A null entry gives "unknown" for both id and name, so a message is still produced.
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

        // Returns the literal text "null", so error messages built from a missing type stay
        // readable.
        return null == driverType ? "null" : driverType.getName();
    }

    public static WrongTypeException createTypeException(EntryInfo entryInfo, DriverType expectType) {
        return new WrongTypeException(getDriverType(entryInfo), expectType, createIdentifyMsg(entryInfo));
    }

    private static DriverType getDriverType(EntryInfo entryInfo) {
        // The intersection cast makes the lambda a serializable DriverType whose name is
        // "unknown"; it is reported as the actual type when the entry is null.
        return null == entryInfo ? (DriverType & Serializable) () -> {
            return "unknown";
        } : entryInfo.getType();
    }

    public static WrongTypeException createTypeException(FineBusinessTable fineBusinessTable, DriverType expectType) {
        // A business table's type is not resolved here, so the reported actual type is always
        // "unknown", whatever the table is.
        return new WrongTypeException((DriverType & Serializable) () -> {
            return "unknown";
        }, expectType, createIdentifyMsg(fineBusinessTable));
    }
}
