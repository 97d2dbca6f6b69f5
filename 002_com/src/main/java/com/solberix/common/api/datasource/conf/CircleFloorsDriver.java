/*
 * Declares a driver contract that takes an input entry and a single circulate-field setting and
 * works out the list of floor (level) descriptors for that loop.
 */
package com.solberix.common.api.datasource.conf;

import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorInfoVO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.List;

/**
 * Implementations return one FloorInfoVO per level, in the order they choose.
 */
public interface CircleFloorsDriver {
    /**
     * 获取循环层级
     *
     * @param input
     * @param circulateFields
     * @return
     */
    List<FloorInfoVO> getCircleFloors(EntryInfo input, CirculateOneFieldVO circulateFields);
}
