/*
 * Base for migration resources that holds the attachment id list, either passed to a constructor
 * or read from JSON by parseJSON; subclasses supply the type and toJSON.
 */
package com.solberix.migration.api.resource;

import com.solberix.migration.constant.MigrationJsonKeys;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class AbstractMigrationResource implements MigrationResource {

    /**
     * Stays null after the no-arg constructor until parseJSON finds the attachment key.
     */
    private List<String> attachmentIds;

    public AbstractMigrationResource() {
    }

    public AbstractMigrationResource(List<String> attachmentIds) {
        this.attachmentIds = attachmentIds;
    }

    @Override
    public List<String> getAttachmentIds() {
        return attachmentIds;
    }

    @Override
    public void parseJSON(JSONObject json) {
        // Without the key, any earlier list is kept unchanged.
        if (json.has(MigrationJsonKeys.ATTACHMENT_ID)) {
            JSONArray ja = json.optJSONArray(MigrationJsonKeys.ATTACHMENT_ID);
            // Reads each array element by index as a string into a new list, which replaces any
            // earlier list.
            this.attachmentIds = IntStream.range(0, ja.length()).mapToObj(ja::optString).collect(Collectors.toList());
        }
    }
}
