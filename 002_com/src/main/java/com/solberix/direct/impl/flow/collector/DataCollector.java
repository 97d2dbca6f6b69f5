package com.solberix.direct.impl.flow.collector;

import com.solberix.api.model.DataModel;

/**
 * 数据收集器
 */
public interface DataCollector {
    /**
     * 将表达式转换为数据模型
     *
     * @return 数据模型
     */
    DataModel collectAsDataModel();
}
