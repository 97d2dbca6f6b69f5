package com.solberix.update.core.api.context;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.impl.group.TableDependencyWrapperInfo;

import java.util.List;
import java.util.Map;

/**
 * 更新上下文
 *
 */
public interface UpdateContext {


    /**
     * 所有entryInfo Map
     *
     * @return
     */
    Map<String, EntryInfo> getEntryInfoMap();

    /**
     * 表间依赖关系
     *
     * @return
     */
    TableDependencyWrapperInfo getTableDependency();


    /**
     * 所有公共关系
     *
     * @return
     */
    List<Relation> allCommonRelations();
}
