/*
 * Resolves parents in a self-circle tree where each id holds its ancestors' ids joined by a
 * separator string. Construction scans all rows once to index the ids and to mark those without
 * the separator as roots. The parent is the text before the last separator, and the floor is the
 * number of separators.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;

/**
 * id分割符分隔
 */
public class SetSplitParentSelector extends SetParentSelector {
    /**
     * id分割字符串
     */
    private String splitString;

    public SetSplitParentSelector(DataModel dataModel, int idColumnNum, String splitString) {
        super(dataModel, idColumnNum);
        this.splitString = splitString;
        init();
    }

    public ParentSelector setSplitString(String splitString) {
        this.splitString = splitString;
        return this;
    }

    /**
     * 父id，最后一个id分隔符前面的字符串
     *
     * @return id 对应的父id , 没有分隔符时返回null
     * id的父字符串
     */
    @Override
    public String getParentId(String id) {
        int index = id.lastIndexOf(splitString);
        if (index != -1) {
            return id.substring(0, index);
        }
        return null;
    }

    protected void init() {
        for (int i = 0; i < dataModel.getRowSize(); i++) {
            // As in the fixed-length selector, a null id is stored as the empty string.
            String id = dataModel.getString(i, idColumnNum);
            id = id == null ? "" : id;
            idIndex.put(id, i);
            allIds.add(id);
            // An id that contains the separator anywhere is not a root, which matches getIDFloor
            // returning 0 only for ids without it.
            if (!id.contains(splitString)) {
                rootIds.add(id);
            }
        }
    }

    /**
     * @param id id
     * @return {@inheritDoc}
     */
    @Override
    public int getIDFloor(String id) {
        if (id != null) {
            int i = 0;
            int index = id.lastIndexOf(splitString);
            // With separator "-", "a-b-c" is cut to "a-b" and then to "a", which gives floor 2; a
            // null id returns -1.
            while (index != -1) {
                id = id.substring(0, index);
                index = id.lastIndexOf(splitString);
                i++;
            }
            return i;
        }
        return -1;
    }
}
