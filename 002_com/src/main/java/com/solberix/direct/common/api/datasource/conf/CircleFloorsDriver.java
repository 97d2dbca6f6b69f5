package com.solberix.direct.common.api.datasource.conf;

import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorInfoVO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.List;

/**
 * 以字段维度的方式获取多次循环
 */
public interface CircleFloorsDriver {
    /**
     * @param entryInfo 表入口
     * @param info 当前所作用的字段信息
     * @return 所有楼层信息
     */
    List<FloorInfoVO> getCircleFloors(EntryInfo entryInfo,CirculateOneFieldVO info);
}
