/*
 * Contract for sorting self-circle ids into hierarchy floors: floors are set first, then ids are
 * saved one at a time and read back grouped by floor.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.Floor;

import java.util.List;

public interface IdFloorDivideStrategy {
    /**
     * 保存id并进行分级
     */
    void save(String id);

    /**
     * 返回按层级划分的id列表
     */
    List<List<String>> getIds();

    /**
     * The length-based implementation returns the id unchanged.
     */
    String getExpandId(String id, int idLength);

    /**
     * 设置层级
     */
    void setFloors(Floor[] floors);

    /**
     * 是否是根节点
     */
    boolean checkRoot(String id);

    /**
     * 返回id编码所在的层级，找不到时返回-1
     */
    int getIDFloor(String id);
}
