package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses fill idIndex, allIds and rootIds during construction. The base class leaves them
 * empty.
 */
public abstract class SetParentSelector implements ParentSelector {
    /**
     * 对应的数据
     */
    protected DataModel dataModel;
    /**
     * id对应的索引
     */
    protected Map<String, Integer> idIndex = new HashMap<String, Integer>();
    /**
     * id所在列
     */
    protected int idColumnNum;
    /**
     * 所有的id
     */
    protected Set<String> allIds = new HashSet<String>();
    /**
     * 根
     */
    protected List<String> rootIds = new ArrayList<String>();

    /**
     * @param dataModel   数据
     * @param idColumnNum id所在列
     */
    public SetParentSelector(DataModel dataModel, int idColumnNum) {
        this.idColumnNum = idColumnNum;
        this.dataModel = dataModel;
    }

    /**
     * 判断是不是根
     *
     * @param id id
     * @return 根
     */
    public boolean isRootId(String id) {
        // This is a linear scan over the root list.
        return rootIds.contains(id);
    }

    /**
     * @param dataModel 数据
     */
    public void setDataModel(DataModel dataModel) {
        // Indexes built at construction are not rebuilt when the data or the id column changes.
        this.dataModel = dataModel;
    }

    /**
     * @param idColumnNum id所在列
     */
    public void setIdColumnNum(int idColumnNum) {
        this.idColumnNum = idColumnNum;
    }

    /**
     * @return id所在的col
     */
    public int getIdColumnNum() {
        return idColumnNum;
    }

    /**
     * Returns -1 for an unknown id. For a duplicate id, it returns the last row that was stored.
     */
    public int getIndex(String id) {
        if (idIndex.containsKey(id)) {
            return idIndex.get(id);
        }
        return -1;
    }

    /**
     * @return -1
     */
    public int getExpandSize() {
        // The default -1 means no fixed expand size. The fixed-length selector returns its floor
        // count instead.
        return -1;
    }

    /**
     * every selector should implements this method
     *
     * @param id
     * @return ID BELONG TO WHICH FLOOR
     * 获得id属于第几层
     */
    public abstract int getIDFloor(String id);

    @Override
    public Set<String> getAllIds() {
        // This is a read-only view, so it still reflects later additions to allIds.
        return Collections.unmodifiableSet(allIds);
    }
}
