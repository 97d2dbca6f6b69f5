/*
 * Sorts fixed-length ids into floors by the length left once trailing '0' padding is removed. An
 * id goes to the first floor whose length is at least that, so "120000" (length 2 once compressed)
 * falls on floor 0 when the floor lengths are 2, 4, 6. setFloors must run before any other method.
 * save builds one bucket per floor on first use and appends to it, and getIds hands back those
 * live buckets.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.Floor;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 长度相等的ID区分楼层
 */
public class SameLengthIdFloorDivideStrategy implements IdFloorDivideStrategy {
    /**
     * Trailing copies of this character are treated as padding and are not part of the significant
     * id.
     */
    private final char padding = '0';
    private Floor[] floors;
    /**
     * Index i holds ids saved for floors[i]; the buckets are filled lazily by initIds.
     */
    private List<List<String>> ids = new ArrayList<List<String>>();

    @Override
    public void setFloors(Floor[] floors) {
        this.floors = floors;
    }

    @Override
    public boolean checkRoot(String id) {
        char[] chars = id.toCharArray();
        // The number of characters checked is the next-to-last floor's length, so at least two
        // floors are needed and the id must be at least that long. With floors 2, 4, 6, the id
        // "120000" ends in four zeros and passes, while "121000" does not.
        for (int i = 0; i < this.floors[this.floors.length - 2].getLength(); i++) {
            if (!CompareUtils.isEqual(padding, chars[chars.length - 1 - i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getIDFloor(String id) {
        // Returns -1 for a null id or for an id whose compressed length exceeds every floor.
        if (id != null) {
            for (int i = 0; i < floors.length; i++) {
                if (getCompressIdLength(id) <= this.floors[i].getLength()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void save(String id) {
        // The buckets are created only once, on the first save; the floors must already be set.
        if (this.ids.isEmpty()) {
            initIds();
        }
        int temp = getCompressIdLength(id);
        // An id longer than every floor, even once compressed, matches no bucket and is dropped.
        for (int i = 0; i < floors.length; i++) {
            if (floors[i].getLength() >= temp) {
                this.ids.get(i).add(id);
                break;
            }
        }
    }

    private void initIds() {
        for (Floor floor : floors) {
            ids.add(new ArrayList<String>());
        }
    }

    @Override
    public List<List<String>> getIds() {
        return ids;
    }

    @Override
    public String getExpandId(String id, int idLength) {
        StringBuilder buffer = new StringBuilder(id);
        // Pads on the right with '0' up to idLength: "12" with length 6 becomes "120000". An id
        // that is already long enough comes back unchanged.
        for (int i = id.length(); i < idLength; i++) {
            buffer.append(padding);
        }
        return buffer.toString();
    }

    private int getCompressIdLength(String id) {
        char[] chars = id.toCharArray();
        int temp = 0;
        // Counts padding from the right end and stops at the first non-'0' character, so "1200"
        // gives 2 and "0000" gives 0.
        for (int i = id.length() - 1; i >= 0 && CompareUtils.isEqual(chars[i], padding); i--) {
            temp++;
        }
        return id.length() - temp;
    }
}
