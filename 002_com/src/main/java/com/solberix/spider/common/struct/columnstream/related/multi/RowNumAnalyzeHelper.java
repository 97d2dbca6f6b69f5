/*
 * Splits 64-bit encoded row numbers into a section number in the high 16 bits and a row in the low
 * 48 bits. It also orders sections by the number that follows the last '-' in their names.
 */
package com.solberix.spider.common.struct.columnstream.related.multi;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.section.ReadableSection;

import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;

/**
 * 行号编码的解析工具：高16位为section，低48位为行号
 */
public class RowNumAnalyzeHelper {
    private static byte LOW_48 = 48;
    private static long NUM_0FFF = 0x0000FFFFFFFFFFFFL;

    public static Comparator<ReadableSection> sectionComparator = (r1, r2) -> {
        int section1Num = getSectionNum(r1.getName());
        int section2Num = getSectionNum(r2.getName());
        return Integer.compare(section1Num, section2Num);
    };

    // 64位的long类型中高16位是section，这里取低48位作为行号
    public static int getRow(long longNum) {
        // Example: (3L << 48) | 5 gives row 5 here and section 3 from getSection.
        return (int) (longNum & NUM_0FFF);
    }

    public static int getSection(long longNum) {
        // Arithmetic shift, so a value with the top bit set yields a negative section.
        return (int) (longNum >> LOW_48);
    }

    public static int getSectionGroupIndex(long longNum) {
        return (int) (longNum & NUM_0FFF);
    }

    public static boolean allSectionHasGroup(Collection<ColReadService> tgtServices) {
        // Null services are ignored; an empty or all-null collection gives true.
        return tgtServices.stream().filter(Objects::nonNull).allMatch(ColReadService::hasGroup);
    }

    private static int getSectionNum(String sectionName) {
        // "part-12" gives 12; a name whose text after the last '-' is not an integer throws
        // NumberFormatException during sorting.
        return Integer.parseInt(sectionName.substring(sectionName.lastIndexOf("-") + 1));
    }
}
