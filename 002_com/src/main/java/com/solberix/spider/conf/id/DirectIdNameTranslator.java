/*
 * Maps table ids to table names through a TableIdNameStore, encoding names on the way in and
 * decoding them on the way out. It uses that mapping to convert field ids between the fine form
 * and the real form. A fine field id carries a fine table id, and this translator stores that fine
 * table id as the name of a direct table id. getRealFieldId and getFineFieldId swap the table part
 * of a field id and keep the field name. All state lives in the store, so translators over one
 * store see the same mappings.
 */
package com.solberix.spider.conf.id;

import com.solberix.spider.conf.internalimp.config.store.id.TableIdNameStore;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 *
 * This class is used to translate between fine field_id, fine table_id, fine table_name
 * and spider field_id, spider table_id, spider table_name
 *
 */
public class DirectIdNameTranslator implements IdNameTranslator {

    /**
     * The store keeps names in encoded form. Every write or lookup by name encodes first and every
     * read decodes, so callers only see plain names.
     */
    private TableIdNameStore store;

    /**
     * The store is kept by reference, so writes through this translator reach anyone else holding
     * the same store.
     */
    public DirectIdNameTranslator(TableIdNameStore store) {
        this.store = store;
    }

    @Override
    public String getTableName(String id) {
        // Reads the encoded name and decodes it, which reverses the encoding done in put.
        return decodeNameValue(store.getName(id));
    }

    @Override
    public String getTableId(String tableName) {
        // The name must be encoded the same way as in put, or the lookup misses.
        return store.getId(encodeNameValue(tableName));
    }

    @Override
    public void put(String id, String name) {
        store.put(id, encodeNameValue(name));
    }

    @Override
    public boolean containName(String name) {
        // Name checks encode first, to match how put stored the name, while containId passes the
        // id straight to the store.
        return store.containName(encodeNameValue(name));
    }

    @Override
    public boolean containId(String id) {
        return store.containId(id);
    }

    @Override
    public Map<String, String> getIdNameMap() {
        Map<String, String> idNameMap = store.getIdNameMap();
        // A null map from the store becomes an empty map. Keys stay as stored and each value is
        // decoded, so the result has the same ids as the store.
        return null == idNameMap ? Collections.emptyMap()
                : idNameMap.entrySet().stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(Map.Entry::getKey, i -> decodeNameValue(i.getValue())));
    }

    @Override
    public Map<String, String> getNameIdMap() {
        // Collectors.toMap throws IllegalStateException if two stored names decode to the same
        // key.
        Map<String, String> idNameMap = store.getNameIdMap();
        return null == idNameMap ? Collections.emptyMap()
                : idNameMap.entrySet().stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(i -> decodeNameValue(i.getKey()), Map.Entry::getValue));
    }

    @Override
    public void putMap(Map<String, String> newIdNameMap) {
        // An empty map writes nothing. Values are encoded before saving, as in put.
        if (CollectionUtils.isNotEmptyMap(newIdNameMap)) {
            // A new map is collected rather than editing the caller's map, so the caller still
            // holds plain names after saving.
            Map<String, String> map2Save = newIdNameMap.entrySet().stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toMap(Map.Entry::getKey, i -> encodeNameValue(i.getValue())));
            store.putMap(map2Save);
        }
    }

    @Override
    public void clear() {
        // Failures are logged and swallowed, so clear never throws to the caller.
        try {
            store.clear();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("DirectIdNameTranslator clear errors: " + t.getMessage(), t);
        }
    }

    @Override
    public void remove(String tableId) {
        store.remove(tableId);
    }

    /**
     * get real field id by fine field id
     *
     * @param fineFieldId fine field id
     * @return real field id
     */
    @Override
    public String getRealFieldId(String fineFieldId) {
        // The fine table id is used as the name side of this translator. Looking it up as a name
        // gives the direct table id that the real field id is built on.
        String fineTableId = FieldIdUtils.getTableIdByFieldID(fineFieldId);
        // If the fine table id was never put as a name, whatever the store returns for a miss is
        // passed on unchanged.
        String directTableId = getTableId(fineTableId);
        // Only the table part is translated, and the field name is carried over from the fine id.
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
        return FieldIdUtils.createRealFieldId(directTableId, fieldName);
    }

    /**
     * get fine field id by real field id
     *
     * @param directFieldId direct field id
     * @return fine field id
     */
    @Override
    public String getFineFieldId(String directFieldId) {
        String directTableId = FieldIdUtils.getTableIdByFieldID(directFieldId);
        // This is the reverse of getRealFieldId: the name stored for a direct table id is the fine
        // table id.
        String fineTableId = getTableName(directTableId);
        // The field name is read from the real id and reused unchanged in the fine id.
        String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(directFieldId);
        return ServiceFieldIdUtils.createFineFieldId(fineTableId, fieldName);
    }

    /**
     * Both helpers wrap ServiceFieldIdUtils so that every read and write in this class uses one
     * encoding pair. Changing one without the other would break lookups of entries that are
     * already stored.
     */
    private String decodeNameValue(String name) {
        return ServiceFieldIdUtils.decodeTableName(name);
    }

    private String encodeNameValue(String tableName) {
        return ServiceFieldIdUtils.encodeTableName(tableName);
    }
}
