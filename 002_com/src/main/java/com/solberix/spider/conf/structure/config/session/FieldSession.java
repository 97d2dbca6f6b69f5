package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Writes take FieldInfoWrapper, reads return FieldInfo, both keyed by field id.
 */
public interface FieldSession {
    /**
     * 保存新字段，对应索引应无重复
     *
     * @param fieldInfo
     */
    void save(FieldInfoWrapper fieldInfo);

    /**
     * 字段批量存储
     *
     * @param fieldInfoList
     */
    void saveAll(List<FieldInfoWrapper> fieldInfoList);

    /**
     * 删除同ID的字段
     *
     * @param fieldId
     */
    void delete(String fieldId);

    /**
     * Batch form of delete for a collection of field ids.
     */
    void deleteAll(Collection<String> fieldIdCollection);

    /**
     * 查询并获取相应的field信息
     *
     * @param fieldId
     * @return
     */
    FieldInfo find(String fieldId);

    /**
     * 调用刷新方式，用于更新列表
     */
    void refresh();

    /**
     * 获取全部的字段信息
     *
     * @return Map key:fieldId value:FieldInfo
     */
    Map<String, FieldInfo> getAll();

}
