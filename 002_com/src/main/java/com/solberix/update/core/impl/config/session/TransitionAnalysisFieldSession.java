/*
 * Combines an ext field session with an original one for transition analysis. Saves, deletes and
 * refresh reach ext only, while lookups prefer ext and fall back to the original.
 */
package com.solberix.update.core.impl.config.session;

import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.structure.config.session.FieldSession;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class TransitionAnalysisFieldSession implements FieldSession {
    private FieldSession sessionExt;
    private FieldSession sessionOriginal;

    public TransitionAnalysisFieldSession(FieldSession sessionExt, FieldSession sessionOriginal) {
        this.sessionExt = sessionExt;
        this.sessionOriginal = sessionOriginal;
    }

    @Override
    public void save(FieldInfoWrapper fieldInfo) {
        // The original field session is never written through this class.
        sessionExt.save(fieldInfo);
    }

    @Override
    public void saveAll(List<FieldInfoWrapper> fieldInfoList) {
        sessionExt.saveAll(fieldInfoList);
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
    public FieldInfo find(String id) {
        // Returns ext's field when it is non-null, otherwise the original's. Both sessions are
        // queried on each call, because orElse takes an already computed value.
        return Optional.ofNullable(sessionExt.find(id)).orElse(sessionOriginal.find(id));
    }

    @Override
    public void refresh() {
        sessionExt.refresh();
    }

    @Override
    public Map<String, FieldInfo> getAll() {
        HashMap<String, FieldInfo> map = new HashMap<>(sessionOriginal.getAll());
        // Calling putAll after copying the original lets ext fields replace original ones with the
        // same id in the returned map.
        map.putAll(sessionExt.getAll());
        return map;
    }
}
