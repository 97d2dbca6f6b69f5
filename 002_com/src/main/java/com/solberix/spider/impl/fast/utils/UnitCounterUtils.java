/*
 * Guards fast computation against oversized data by comparing row, column and memory-unit counts
 * with three limits read from ClientConfig. The isOutOf methods only report a result, logging a
 * warning for negative or oversized inputs. The check methods call them and, on a breach, log a
 * detailed message and throw an OutOfBoundsException built for that kind of limit.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.OutOfBoundsException;
import com.fr.log.FineLoggerFactory;

public class UnitCounterUtils {

    /**
     * These limits are read once when the class is initialised, so later changes to the client
     * configuration are not seen here.
     */
    public static final long MAX_CELL = ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_UNIT);
    public static final long MAX_MEM_CELL = ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_MEMORY);

    public static final int MAX_ROW_LIMIT = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_ROW);

    public static long getMaxMemUnit() {
        return MAX_MEM_CELL;
    }

    public static long getMaxUnit() {

        return MAX_CELL;
    }

    public static int getMaxRowSize() {
        return MAX_ROW_LIMIT;
    }

    /**
     * 判断是否超过单元格数量限制
     *
     */
    public static boolean isOutOfUnitControl(int rowSize, int columnSize) {
        long maxCell = getMaxUnit();
        // Negative sizes count as exceeding the limit whatever the product would be; the log text
        // treats them as sizes that went past the int range.
        if (rowSize < 0 || columnSize < 0) {
            FineLoggerFactory.getLogger().warn("rowSize or coulumnSize is outof int max");
            return true;
        }
        // Either dimension alone above the cell limit fails here, with its own warning, before the
        // product is formed.
        if (rowSize > maxCell || columnSize > maxCell) {
            FineLoggerFactory.getLogger().warn("rowSize or coulumnSize is larger than MAX_UNIT_SIZE");
            return true;
        }
        // 1L widens the product to long so it cannot wrap around as int: 100000 rows by 50000
        // columns is 5,000,000,000, which int arithmetic would turn into a wrong value.
        return 1L * rowSize * columnSize > maxCell;
    }

    /**
     * 判断是否会超过内存单元格数量限制
     *
     */
    public static boolean isOutOfMemUnitControl(int rowSize, int indexUnitSize, long alreadyCostMem) {
        long maxCell = getMaxMemUnit();
        if (rowSize < 0 || indexUnitSize < 0) {
            FineLoggerFactory.getLogger().warn("rowSize or coulumnSize is outof int max");
            return true;
        }
        if (rowSize > maxCell || indexUnitSize > maxCell) {
            FineLoggerFactory.getLogger().warn("rowSize or coulumnSize is larger than MAX_MEMORY_SIZE");
            return true;
        }
        // The cost is rows times index unit size plus the amount already used, computed in long.
        // For example, 1000 rows at 8 units each with 2000 already used gives 10000, which is then
        // compared with the memory limit.
        return 1L * rowSize * indexUnitSize + alreadyCostMem > maxCell;
    }

    /**
     * Unlike the cell checks, there is no product here: only rowSize is compared with the row
     * limit, and negative rows also count as over.
     */
    public static boolean isOutOfRowControl(int rowSize) {
        int maxRowSize = getMaxRowSize();
        if (rowSize < 0) {
            FineLoggerFactory.getLogger().warn("rowSize is outof int max");
            return true;
        }
        if (rowSize > maxRowSize) {
            FineLoggerFactory.getLogger().warn("rowSize is larger than MAX_ROW");
            return true;
        }
        return false;
    }

    /**
     * columnCount plays no part in the limit test; it only appears in the log message and the
     * thrown exception.
     */
    public static void checkMemUnitLimit(int rowCount, int columnCount, int indexUnitSize, long unitAlreadyCost) {
        if (UnitCounterUtils.isOutOfMemUnitControl(rowCount, indexUnitSize, unitAlreadyCost)) {
            FineLoggerFactory.getLogger().warn(buildMemUnitLimitExceptionString(rowCount, columnCount, indexUnitSize, unitAlreadyCost));
            throw OutOfBoundsException.buildFastETLMemoryOutOfBounds(rowCount, columnCount);
        }
    }

    public static void checkUnitLimit(int rowCount, int columnCount) {
        if (UnitCounterUtils.isOutOfUnitControl(rowCount, columnCount)) {
            FineLoggerFactory.getLogger().warn(buildUnitLimitExceptionString(rowCount, columnCount));
            throw OutOfBoundsException.buildFastETLUnitOutOfBounds(rowCount, columnCount);
        }

    }

    /**
     * columnSize only feeds the exception; the test uses rowSize alone.
     */
    public static void checkRowLimit(int rowSize, int columnSize) {
        if (UnitCounterUtils.isOutOfRowControl(rowSize)) {
            FineLoggerFactory.getLogger().warn(buildRowLimitExceptionString(rowSize));
            throw OutOfBoundsException.buildFastETLRowOutOfBoundsOnlyForJoin(rowSize, columnSize);
        }

    }

    private static String buildUnitLimitExceptionString(int rowCount, int columnCount) {
        return "unsupported dataSize: row size: " + rowCount
                + " * col size: " + columnCount + ", limit cell: "
                + UnitCounterUtils.getMaxUnit();
    }

    private static String buildMemUnitLimitExceptionString(int rowCount, int columnCount, int indexUnitSize, long unitAlreadyCost) {
        return "unsupported dataSize: row size: " + rowCount
                + " * col size: " + columnCount + ", index unit size: " + indexUnitSize + ", unit already cost " + unitAlreadyCost + ","
                + "mem limit cell: "
                + UnitCounterUtils.getMaxMemUnit();
    }

    private static String buildRowLimitExceptionString(int rowSize) {
        return "unsupported dataSize: row size: " + rowSize
                +
                ", rowSize limit : " + UnitCounterUtils.getMaxRowSize();
    }

    /**
     * A null model counts as within the limit; otherwise its row and column sizes go through the
     * int overload above.
     */
    public static boolean isOutOfUnitControl(DataModel dataModel) {
        if (dataModel != null) {
            return isOutOfUnitControl(dataModel.getRowSize(), dataModel.getColumnSize());
        } else {
            return false;
        }

    }
}
