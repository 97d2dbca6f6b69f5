/*
 * Holds field metadata by id; writes take the wrapper type while reads hand back the plain field
 * type, either singly or as a String-keyed map. Deletion works on one id or a collection, and
 * there is a refresh call.
 */
package com.solberix.direct.conf.structure.config.session;

import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface FieldSession {
    void save(FieldInfoWrapper fieldInfo);

    void saveAll(List<FieldInfoWrapper> fieldInfos);

    void delete(String id);

    void deleteAll(Collection<String> ids);

    FieldInfo find(String id);

    void refresh();

    Map<String, FieldInfo> getAll();


}
