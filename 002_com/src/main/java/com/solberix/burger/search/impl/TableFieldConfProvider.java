/*
 * Declares how table entries are gathered for a user from a list of package ids, with a flag for
 * analysis mode.
 */
package com.solberix.burger.search.impl;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.List;

public interface TableFieldConfProvider {

    List<EntryInfo> getEntryInfosByPackId(UserAuthority authorityUser, List<String> packIds, boolean isAnalysis);
}
