package com.solberix.spider.conf.id;

import java.util.Map;

/**
 *
 * This class is used to translate between fine field_id, fine table_id, fine table_name
 * and spider field_id, spider table_id, spider table_name
 *
 */
public interface IdNameTranslator {

    /**
     * getTableName
     *
     * @param id tableId
     * @return tableName
     */
    String getTableName(String id);

    /**
     * getTableId
     *
     * @param tableName tableName
     * @return tableId
     */
    String getTableId(String tableName);

    /**
     * get map of idName
     *
     * @return idName map
     */
    Map<String, String> getIdNameMap();

    /**
     * get map of nameId
     *
     * @return nameId map
     */
    Map<String, String> getNameIdMap();

    /**
     * translate fine field id to spider field id
     *
     * @param fineFieldId fineFieldId
     * @return spiderFieldId
     */
    String getRealFieldId(String fineFieldId);

    /**
     * translate spider field id to fine field id
     *
     * @param directFieldId directFieldId
     * @return fineFieldId
     */
    String getFineFieldId(String directFieldId);

    /**
     * 判断某个名字是否已经存在
     *
     * @param name name
     * @return true is contained, false is not
     */
    boolean containName(String name);

    /**
     * 判断某个Id是否已经存在
     *
     * @param id id
     * @return true is contained, false is not
     */
    boolean containId(String id);

    /**
     * put name and id
     *
     * @param id   id
     * @param name name
     */
    void put(String id, String name);

    /**
     * put
     *
     * @param idNameMap idNameMap
     */
    void putMap(Map<String, String> idNameMap);

    /**
     * clear store
     */
    void clear();

    /**
     * remove table by id
     *
     * @param id id
     */
    void remove(String id);

}
