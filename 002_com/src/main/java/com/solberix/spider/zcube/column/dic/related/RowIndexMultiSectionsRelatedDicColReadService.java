/*
 * Reads a related column spread over several right-hand sections whose groups share one dictionary
 * index space. leftService gives each left row a packed section and row, and the row's group index
 * here is the dictionary index that section reports for that row. groupSize is computed once in
 * the constructor as one more than the largest final dictionary index across sections. Typed group
 * value reads search the sections for the group carrying a given dictionary index, and index 0 is
 * kept for rows with no match.
 */
package com.solberix.spider.zcube.column.dic.related;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

public class RowIndexMultiSectionsRelatedDicColReadService extends AbstractColReadService {

    /**
     * Right-hand services keyed by the section number decoded from packed locations; their
     * dictionary indexes are compared as one space.
     */
    private Map<Integer, ColReadService> rightServices;
    /**
     * Per left row, a long packing section and row; a null value means no match.
     */
    private ColReadService leftService;

    /**
     * One past the largest dictionary index over all sections, set once by intiGroupSize.
     */
    private int groupSize;


    public RowIndexMultiSectionsRelatedDicColReadService(Map<Integer, ColReadService> rightServices, ColReadService relatedRowMap) {
        this.rightServices = rightServices;
        this.leftService = relatedRowMap;
        // groupSize is fixed here, so rightServices must already hold every section when this
        // constructor runs.
        intiGroupSize();
    }

    private long rightRow(int leftRow) {
        return leftService.getLongDetailValue(leftRow);
    }

    @Override
    public int getGroupIndexByRow(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return 0;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        ColReadService colReadService = rightServices.get(sectionNum);
        // Returns the section's dictionary index, not its local group index, so groups from
        // different sections line up by dictionary index.
        return colReadService.getDicIndexByRow(newRightRow);
    }

    @Override
    public int groupSize() {
        return this.groupSize;
    }

    private void intiGroupSize() {
        // Example: sections whose last groups carry dictionary indexes 7 and 12 give groupSize 13;
        // with no sections, orElse gives 0 and groupSize 1.
        Optional<Integer> maxDicIndex = rightServices.values().stream().map(this::getMaxDicIndex).max(Integer::compareTo);
        this.groupSize = maxDicIndex.orElse(0) + 1;
    }

    private int getMaxDicIndex(ColReadService colReadService) {
        // An empty section contributes 0 instead of reading group -1.
        if (colReadService.groupSize() == 0) {
            return 0;
        }
        // The last group's dictionary index is taken as the section's largest, which holds only if
        // dictionary indexes grow with group index.
        return colReadService.getDicIndexByGroupIndex(colReadService.groupSize() - 1);

    }

    @Override
    public Object getDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return null;
        }
        // Detail reads go straight to the section row and do not involve dictionary indexes.
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getDetailValue(newRightRow);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return false;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getBoolDetailValue(newRightRow);
    }

    @Override
    public int getIntDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.INT;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getIntDetailValue(newRightRow);
    }

    @Override
    public float getFloatDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.FLOAT;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getFloatDetailValue(newRightRow);
    }

    @Override
    public long getLongDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getLongDetailValue(newRightRow);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.DOUBLE;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getDoubleDetailValue(newRightRow);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return true;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).isDetailValueNull(newRightRow);
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        // Dictionary index 0 is the null group and needs no search.
        if (groupIndex == 0) {
            return false;
        }
        return readByDicIndex(groupIndex, ColReadService::getBoolGroupValue);
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        if (groupIndex == 0) {
            return Constants.Null.INT;
        }
        return readByDicIndex(groupIndex, ColReadService::getIntGroupValue);
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        if (groupIndex == 0) {
            return Constants.Null.FLOAT;
        }
        return readByDicIndex(groupIndex, ColReadService::getFloatGroupValue);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        if (groupIndex == 0) {
            return Constants.Null.LONG;
        }
        return readByDicIndex(groupIndex, ColReadService::getLongGroupValue);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        if (groupIndex == 0) {
            return Constants.Null.DOUBLE;
        }
        return readByDicIndex(groupIndex, ColReadService::getDoubleGroupValue);
    }

    // Finds the section group holding the dictionary index, relying on dictionary indexes growing
    // with group index, and reads its value from that section.
    private <T> T readByDicIndex(int dicIndex, BiFunction<ColReadService, Integer, T> reader) {
        // Sections are tried in map iteration order, and the first match wins.
        for (ColReadService service : rightServices.values()) {
            int low = 0;
            int high = service.groupSize() - 1;
            while (low <= high) {
                // The unsigned shift halves the sum without going negative if low + high overflows
                // int.
                int mid = (low + high) >>> 1;
                int midDic = service.getDicIndexByGroupIndex(mid);
                // Example: in a section whose groups carry dictionary indexes 2, 5 and 9,
                // searching for 5 checks mid 1, finds 5 and reads group 1 of that section.
                if (midDic < dicIndex) {
                    low = mid + 1;
                } else if (midDic > dicIndex) {
                    high = mid - 1;
                } else {
                    return reader.apply(service, mid);
                }
            }
        }
        // When no section holds the index, the first service is read with the dictionary index
        // itself used as a group index.
        return reader.apply(anyExistColReadService(), dicIndex);
    }

    @Override
    public Object getGroupValue(int groupIndex) {
        if (groupIndex == 0) {
            return Constants.Null.OBJECT;
        }
        // Unlike the typed getters, this has the first section resolve the dictionary index itself
        // instead of searching each section.
        return anyExistColReadService().getGroupValueByDicIndex(groupIndex);
    }

    @Override
    public int getRowCount() {
        return leftService.getRowCount();
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public Type getType() {
        // The type is taken from whichever service CollectionUtils returns first from the map.
        return anyExistColReadService().getType();
    }

    @Override
    public void close() throws IOException {
        // Closes every section service, then the row map.
        rightServices.values().forEach(CloseUtils::closeSafety);
        CloseUtils.closeSafety(leftService);
    }

    public ColReadService anyExistColReadService() {
        return CollectionUtils.getFirstValue(rightServices);
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by dictionary index, so rows from different sections compare on one scale
        // and rows with no match sit at 0.
        return Integer.compare(getGroupIndexByRow(row1), getGroupIndexByRow(row2));
    }

}
