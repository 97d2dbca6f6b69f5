/*
 * Layers two entry-info sessions for transition analysis. Every save, update, delete and refresh
 * goes to the ext session only, while single lookups consult ext first and fall back to the
 * original. The merged map and id set start from the original's data, and ext entries then replace
 * any with the same id.
 */
package com.solberix.update.core.impl.config.session;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class TransitionAnalysisEntryInfoSession implements EntryInfoSession {
    private EntryInfoSession sessionExt;
    private EntryInfoSession sessionOriginal;

    public TransitionAnalysisEntryInfoSession(EntryInfoSession sessionExt, EntryInfoSession sessionOriginal) {
        this.sessionExt = sessionExt;
        this.sessionOriginal = sessionOriginal;
    }

    @Override
    public void save(EntryInfo entryInfo) {
        // Writes never reach sessionOriginal, so it stays the read-only fallback for every lookup
        // below.
        sessionExt.save(entryInfo);
    }

    @Override
    public void update(EntryInfo entryInfo) {
        sessionExt.update(entryInfo);
    }

    @Override
    public void delete(EntryInfo entryInfo) {
        sessionExt.delete(entryInfo);
    }

    @Override
    public void delete(String id) {
        sessionExt.delete(id);
    }

    @Override
    public void deleteAll(Collection<String> idSet) {
        sessionExt.deleteAll(idSet);
    }

    @Override
    public void saveAll(List<EntryInfo> entryInfoSet) {
        sessionExt.saveAll(entryInfoSet);
    }

    @Override
    public boolean containsEntry(String id) {
        // Short-circuits, so the original session is queried only when ext lacks the id.
        return sessionExt.containsEntry(id) || sessionOriginal.containsEntry(id);
    }

    @Override
    public EntryInfo find(String id) {
        // The ext result wins when it is non-null. The original lookup still runs on every call,
        // because orElse evaluates its argument before the check. A miss in both sessions yields
        // null.
        return Optional.ofNullable(sessionExt.find(id)).orElse(sessionOriginal.find(id));
    }

    @Override
    public EntryInfo findByName(String name) {
        return Optional.ofNullable(sessionExt.findByName(name)).orElse(sessionOriginal.findByName(name));
    }

    @Override
    public Map<String, EntryInfo> getAll() {
        HashMap<String, EntryInfo> map = new HashMap<>(sessionOriginal.getAll());
        // Ext entries override original ones: original {a:A1, b:B} plus ext {a:A2} gives {a:A2,
        // b:B}. The result is a new HashMap, so changing it leaves both sessions' maps untouched.
        map.putAll(sessionExt.getAll());
        return map;
    }

    @Override
    public Set<String> getAllIds() {
        Set<String> set = new HashSet<>(sessionOriginal.getAllIds());
        // Union of both id sets, so an id held by either session appears once.
        set.addAll(sessionExt.getAllIds());
        return set;
    }

    @Override
    public void refresh() {
        // Only the ext session is refreshed.
        sessionExt.refresh();
    }
}
