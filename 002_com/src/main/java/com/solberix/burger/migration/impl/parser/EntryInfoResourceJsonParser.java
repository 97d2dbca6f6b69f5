/*
 * Converts table entry info to and from JSON by delegating to an entry info serializer, wrapping
 * the entry on the way out and unwrapping the parsed wrapper on the way in.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.spider.conf.internalimp.config.store.serializer.EntryInfoJsonStringSerializer;
import com.fr.json.JSONObject;

public class EntryInfoResourceJsonParser implements ResourceJsonParser<EntryInfo> {
    /**
     * One serializer per parser instance, shared by both directions.
     */
    private EntryInfoJsonStringSerializer serializer = new EntryInfoJsonStringSerializer();

    @Override
    public JSONObject toJson(EntryInfo entryInfo) {
        return serializer.getEntryInfoJson(new EntryInfoWrapper(entryInfo));
    }

    @Override
    public EntryInfo parseJson(JSONObject jsonObject) {
        return serializer.getEntryInfoWrapper(jsonObject).getEntryInfo();
    }
}
