/*
 * Reads a related column whose values live in several right-hand sections. relatedRowMap gives
 * each left row a packed long that RowNumAnalyzeHelper splits into a section number and a row
 * within that section, and each read is forwarded to that section's service. Group indexes use a
 * shared space: a row's group within its section is mapped through that section's conflictInput
 * table to a shared index, and groupIndexInput maps a shared index back to a packed section and
 * group location. Index 0 stands for a missing link, and getters answer it with false or the
 * matching Null constant.
 */
package com.solberix.spider.zcube.column.dic.related;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.spider.common.exception.MultiSectionRelationReadFileErrorException;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.util.Map;

public class MultiSectionsRelatedDicColReadService extends AbstractColReadService {

    /**
     * Right-hand read services keyed by the section number decoded from packed locations.
     */
    private Map<Integer, ColReadService> rightServices;
    /**
     * Per left row, a long packing section and row; a null value means the left row has no match.
     */
    private ColReadService relatedRowMap;
    /**
     * Table of longs, one per shared group index, each packing a section and a group index within
     * that section.
     */
    private Input groupIndexInput;
    private int groupSize;
    /**
     * Per section, a table of ints mapping the section's own group index to the shared group
     * index.
     */
    private Map<Integer, Input> conflictInput;


    public MultiSectionsRelatedDicColReadService(Map<Integer, ColReadService> rightServices, ColReadService relatedRowMap, Input groupIndexInput, int groupSize, Map<Integer, Input> conflictInput) {
        this.rightServices = rightServices;
        this.relatedRowMap = relatedRowMap;
        this.groupIndexInput = groupIndexInput;
        this.groupSize = groupSize;
        this.conflictInput = conflictInput;
    }

    /**
     * Reads the packed right location for a left row; every caller checks it for null before
     * splitting it.
     */
    private long rightRow(int leftRow) {
        return relatedRowMap.getLongDetailValue(leftRow);
    }

    @Override
    public int getGroupIndexByRow(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            // Rows with no match take group 0, the null group.
            return 0;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        ColReadService colReadService  = rightServices.get(sectionNum);
        try {
            int conflictIndex = colReadService.getGroupIndexByRow(newRightRow);
            // Each conflict entry is an int, so the position is the index times 4: section group 3
            // reads position 12 and returns the shared group index stored there.
            return conflictInput.get(sectionNum).readInt(conflictIndex<<2);
        } catch (IOException e) {
            // The IOException is rethrown unchecked as MultiSectionRelationReadFileErrorException,
            // so callers need no throws clause.
            throw new MultiSectionRelationReadFileErrorException("method getGroupIndexByRow error : read conflictIndex IOException.",e);
        }
    }

    @Override
    public int groupSize() {
        // Taken as given from the constructor rather than summed over the sections.
        return groupSize;
    }

    @Override
    public Object getDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return null;
        }
        // Detail values need no shared mapping: the section's service reads its own row directly.
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getDetailValue(newRightRow);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return false;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getBoolDetailValue(newRightRow);
    }

    @Override
    public int getIntDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.INT;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getIntDetailValue(newRightRow);
    }

    @Override
    public float getFloatDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.FLOAT;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getFloatDetailValue(newRightRow);
    }

    @Override
    public long getLongDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getLongDetailValue(newRightRow);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.DOUBLE;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        return rightServices.get(sectionNum).getDoubleDetailValue(newRightRow);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return true;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum=RowNumAnalyzeHelper.getSection(rightRow);
        return  rightServices.get(sectionNum).isDetailValueNull(newRightRow);
    }

    private long findGroupLocation(int groupIndex){
        try {
            // Entries are longs, so the position is the index times 8: shared group 5 reads
            // position 40.
            return groupIndexInput.readLong(groupIndex<<3);
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("findGroupLocation error",e);
        }
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        // Group 0 is the null group and is answered without reading groupIndexInput.
        if (groupIndex == 0){
            return  false;
        }
        long groupLocation = findGroupLocation(groupIndex);
        // The stored long uses the same packing as row locations, here holding a section and that
        // section's own group index.
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int index = RowNumAnalyzeHelper.getRow(groupLocation);
        return rightServices.get(section).getBoolGroupValue(index);
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        if (groupIndex == 0){
            return  Constants.Null.INT;
        }
        long groupLocation = findGroupLocation(groupIndex);
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int index = RowNumAnalyzeHelper.getRow(groupLocation);
        return rightServices.get(section).getIntGroupValue(index);
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        if (groupIndex == 0){
            return  Constants.Null.FLOAT;
        }
        long groupLocation = findGroupLocation(groupIndex);
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int index = RowNumAnalyzeHelper.getRow(groupLocation);
        return rightServices.get(section).getFloatGroupValue(index);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        if (groupIndex == 0){
            return  Constants.Null.LONG;
        }
        long groupLocation = findGroupLocation(groupIndex);
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int index = RowNumAnalyzeHelper.getRow(groupLocation);
        return rightServices.get(section).getLongGroupValue(index);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        if (groupIndex == 0){
            return  Constants.Null.DOUBLE;
        }
        long groupLocation = findGroupLocation(groupIndex);
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int index = RowNumAnalyzeHelper.getRow(groupLocation);
        return rightServices.get(section).getDoubleGroupValue(index);
    }

    @Override
    public Object getGroupValue(int groupIndex) {
        if (groupIndex == 0){
            // Returns Constants.Null.OBJECT for the null group, whereas getDetailValue returns
            // plain null for a missing row.
            return  Constants.Null.OBJECT;
        }
        long groupLocation = findGroupLocation(groupIndex);
        int section = RowNumAnalyzeHelper.getSection(groupLocation);
        int index = RowNumAnalyzeHelper.getRow(groupLocation);
        return rightServices.get(section).getGroupValue(index);
    }

    @Override
    public int getRowCount() {
        // One entry per left row, so the count comes from the row map, not from the sections.
        return relatedRowMap.getRowCount();
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public Type getType() {
        // The type is taken from the service under key 0, so rightServices must hold section 0.
        return rightServices.get(0).getType();
    }

    @Override
    public void close() throws IOException {
        // Closes the per-section tables and services first, then the shared row map and the group
        // location table.
        conflictInput.values().forEach(CloseUtils::closeSafety);
        rightServices.values().forEach(CloseUtils::closeSafety);
        CloseUtils.closeSafety(relatedRowMap);
        CloseUtils.closeSafety(groupIndexInput);
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // Rows are ordered by shared group index, so a row with no match compares as group 0.
        return Integer.compare(getGroupIndexByRow(row1), getGroupIndexByRow(row2));
    }

}
