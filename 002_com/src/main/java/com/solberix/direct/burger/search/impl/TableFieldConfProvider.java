/*
 * Declares how search collects a user's table entries from a list of pack ids, with a flag for
 * analysis tables.
 */
package com.solberix.direct.burger.search.impl;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.List;

/**
 * @description 多表字段搜索配置获取者
 */
public interface TableFieldConfProvider {

    List<EntryInfo> getEntryInfosByPackId(UserAuthority user, List<String> packIds, boolean isAnalysis);
}
