/*
 * Holds entry metadata by id: single and bulk save and delete, update, presence check, lookup by
 * id or by name, the full String-keyed map and the id set, plus a refresh call.
 */
package com.solberix.direct.conf.structure.config.session;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface EntryInfoSession{
    void save(EntryInfo entryInfo);

    void update(EntryInfo entryInfo);

    void delete(EntryInfo entryInfo);

    void delete(String id);

    void deleteAll(Collection<String> ids);

    void saveAll(List<EntryInfo> entryInfos);

    boolean containsEntry(String id);

    EntryInfo find(String id);

    EntryInfo findByName(String name);

    Map<String, EntryInfo> getAll();

    Set<String> getAllIds();

    void refresh();

}
