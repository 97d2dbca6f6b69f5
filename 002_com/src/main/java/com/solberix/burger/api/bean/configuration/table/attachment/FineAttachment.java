/*
 * Holds one attachment's file name, id, path, type and list of sheet indexes as a Jackson-mapped
 * bean. The file name, id, type and sheet indexes are bound to the JSON keys filename, attach_id,
 * attach_type and sheetIndex, while path carries no annotation. Equality and the hash code cover
 * all five fields through AssistUtils, so two attachments match only when every field matches.
 * clone copies the immutable strings by reference and passes the sheet index list through
 * BeanCloneUtils.clone.
 */
package com.solberix.burger.api.bean.configuration.table.attachment;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FineAttachment implements Bean {
    @JsonProperty("filename")
    private String fileName;
    @JsonProperty("attach_id")
    private String id;
    private String path;
    @JsonProperty("attach_type")
    private String type;
    @JsonProperty("sheetIndex")
    private List<Integer> sheetIndex;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<Integer> getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(List<Integer> sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test is false for null, so equals(null) returns false before any field is
        // read.
        return obj instanceof FineAttachment &&
                AssistUtils.equals(fileName, ((FineAttachment) obj).fileName) &&
                AssistUtils.equals(id, ((FineAttachment) obj).id) &&
                AssistUtils.equals(path, ((FineAttachment) obj).path) &&
                AssistUtils.equals(type, ((FineAttachment) obj).type) &&
                AssistUtils.equals(sheetIndex,((FineAttachment) obj).sheetIndex);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal attachments always produce the same hash.
        return AssistUtils.hashCode(fileName, id, path, type, sheetIndex);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FineAttachment clone() {
        FineAttachment fineAttachment = new FineAttachment();
        fineAttachment.setFileName(this.fileName);
        fineAttachment.setId(this.id);
        fineAttachment.setPath(this.path);
        fineAttachment.setType(this.type);
        // The four strings are shared as they are, since they cannot change. The list is the only
        // field routed through BeanCloneUtils.
        fineAttachment.setSheetIndex(BeanCloneUtils.clone(sheetIndex));
        return fineAttachment;
    }
}
