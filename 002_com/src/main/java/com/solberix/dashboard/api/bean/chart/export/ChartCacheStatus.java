/*
 * Tracks, for each principal id, the id of a cached chart attachment, using a ConcurrentHashMap so
 * that lookups and additions can run from several threads. clearWidget removes each tracked
 * attachment from AttachmentSource before emptying the map, which keeps the map and the attachment
 * store in step.
 */
package com.solberix.dashboard.api.bean.chart.export;

import com.fr.cache.AttachmentSource;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChartCacheStatus implements Serializable {

    private Map<String, String> attachmentMap;

    public ChartCacheStatus() {
        this.attachmentMap = new ConcurrentHashMap<String, String>();
    }

    public String getAttachmentId(String principalId) {
        return this.attachmentMap.get(principalId);
    }

    /**
     * A second attachment for the same principal replaces the map entry, and the earlier
     * attachment is not removed from AttachmentSource. With the default map, a null id throws
     * NullPointerException.
     */
    public void addAttachment(String principalId, String attachmentId) {
        this.attachmentMap.put(principalId, attachmentId);
    }

    public boolean hasAttachment(String principalId) {
        return this.attachmentMap.containsKey(principalId);
    }

    /**
     * Removes every stored attachment id from AttachmentSource first, then clears the map.
     */
    public void clearWidget() {
        for (String attachId : attachmentMap.values()) {
            AttachmentSource.removeAttachment(attachId);
        }
        this.attachmentMap.clear();
    }

    public Map<String, String> getAttachmentMap() {
        return attachmentMap;
    }

    /**
     * Replaces the whole map; a map supplied here does not have to be concurrent.
     */
    public void setAttachmentMap(Map<String, String> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }
}
