/*
 * Contract for an importable resource: it reports its ResourceType and attachment ids, and it is
 * converted to JSON by toJSON and read back by parseJSON.
 */
package com.solberix.migration.api.resource;

import com.solberix.migration.api.ResourceType;
import com.fr.json.JSONObject;

import java.util.List;

/**
 * 导入的资源，可与json互相转换
 */

public interface MigrationResource {

    ResourceType getType();

    /**
     * 将资源转换为json
     */
    JSONObject toJSON();

    /**
     * 返回单个资源的附件
     *
     * @return 资源的附件id集合，没有附件的返回为null或者空集合
     */
    List<String> getAttachmentIds();

    /**
     * 从json解析资源
     */
    void parseJSON(JSONObject json);
}
