/*
 * Estimates the in-memory byte size of a readable section from its column metadata and a random
 * sample of string values. Fixed-width columns are sized through FieldsSchema, and each String
 * column is sized by averaging sampled values. The per-row sum is multiplied by the section's
 * available row count to give a whole-section estimate.
 */
package com.solberix.spider.common.helper;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class SectionSampleEstimateHelper {
    /**
     * Default number of rows sampled per String column.
     */
    public static final int RANDOM_COUNT = 10;
    /**
     * Fraction of rows sampled when the section holds no more rows than the sample count.
     */
    public static final double RATIO = 0.5;
    public static final Random RANDOM = ThreadLocalRandom.current();
    /**
     * Bytes charged for each empty or null string value.
     */
    public static final int STRING_DEFAULT_SIZE = 20;

    /**
     * Multiplies the sampled row size by the available row count, while sampling itself draws
     * positions over the total row count.
     */
    public static long estimateSize(ReadableSection readableSection) {
        long availableRowCount = readableSection.getSectionMeta().getAvailableRowCount();
        return estimateSizeWithSample(readableSection, RANDOM_COUNT, availableRowCount);
    }

    public static long estimateRowSize(ReadableSection readableSection) {
        return estimateRowSize(readableSection, RANDOM_COUNT);
    }

    private static long estimateSizeWithSample(ReadableSection readableSection, int sample, long rowCount) {
        return estimateRowSize(readableSection, sample) * rowCount;
    }

    public static long estimateRowSize(ReadableSection readableSection, int sample) {
        List<ColumnInfo> columnList = readableSection.getSatelliteMeta().getColumnList();
        long totalRowCount = readableSection.getSectionMeta().getTotalRowCount();
        long primitiveSize = new FieldsSchema(columnList).estimateRowByteSizePrimitiveType();
        long stringBytes = 0L;
        for (ColumnInfo columnInfo : columnList) {
            if (columnInfo.getType() == Type.String) {
                stringBytes += estimateStringTypeSize(readableSection, columnInfo.getName(), totalRowCount, sample);
            }
        }
        return primitiveSize + stringBytes;
    }

    public static long estimateStringTypeSize(ReadableSection readableSection, String name, long totalRowCount, int sample) {
        try (ColReadService<String> service = readableSection.getColumnRandomRead(name)) {
            long size = 0;
            //用一样小样本行数来估算表的大小
            int randomCount = totalRowCount > sample ? sample : (int) (totalRowCount * RATIO + 1);
            for (int i = 0; i < randomCount; i++) {
                int row = random(totalRowCount);
                String strVal = service.getDetailValue(row);
                if (StringUtils.isEmpty(strVal)) {
                    size += STRING_DEFAULT_SIZE;
                } else {
                    // Two bytes per char. For example, values "abc" and "" give 6 + 20 = 26, which
                    // integer division averages to 13.
                    size += (strVal.length() << 1);
                }
            }
            return size / randomCount;
        } catch (IOException e) {
            throw new EngineException("estimate column " + name + " size error", e);
        }
    }

    public static int random(long rowSize) {
        // nextDouble lies in [0, 1), so for a positive rowSize the result lies in [0, rowSize).
        return (int) (RANDOM.nextDouble() * rowSize);
    }
}
