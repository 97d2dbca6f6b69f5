/*
 * Sorts id strings into floors purely by string length: an id belongs to each floor whose
 * configured length equals its own. setFloors must run before checkRoot, save or getIDFloor, since
 * they all read the floors array. Saved ids accumulate per floor and are read back through getIds.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.Floor;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public class DiffLengthIdFloorDivideStrategy implements IdFloorDivideStrategy {
    private Floor[] floors;
    private List<List<String>> ids = new ArrayList<>();

    public DiffLengthIdFloorDivideStrategy() {
    }

    @Override
    public void setFloors(Floor[] floors) {
        this.floors = floors;
    }

    @Override
    public boolean checkRoot(String id) {
        return id.length() == floors[0].getLength();
    }

    @Override
    public void save(String id) {
        // The per-floor lists are created on the first save, one per floor, so list indexes line
        // up with floor indexes.
        if (ids.isEmpty()) {
            initIds();
        }
        // An id whose length matches no floor is dropped silently.
        for (int i = 0; i < floors.length; i++) {
            if (CompareUtils.isEqual(floors[i].getLength(), id.length())) {
                ids.get(i).add(id);
            }
        }
    }

    @Override
    public int getIDFloor(String id) {
        if (id != null) {
            // Returns the first matching floor: with floor lengths 2, 4, 6, id "0102" gives 1.
            // Null or an unmatched length gives -1.
            for (int i = 0; i < floors.length; i++) {
                if (id.length() == floors[i].getLength()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void initIds() {
        for (Floor floor : floors) {
            ids.add(new ArrayList<>());
        }
    }

    @Override
    public List<List<String>> getIds() {
        return ids;
    }

    @Override
    public String getExpandId(String id, int idLength) {
       // Ids are never padded here, and idLength is ignored.
       return id;
    }


}
