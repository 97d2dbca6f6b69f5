/*
 * Declares access to one table's field configuration: reading its FieldInfo and fields, checking
 * that it exists, and saving, updating or renaming it. The analysis variants fall back to the
 * plain forms by default.
 */
package com.solberix.spider.conf.structure.bo.field;

import com.solberix.spider.conf.exception.FieldConfigAbsentException;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.Optional;

public interface TableFieldsBO {
    Optional<FieldInfo> getFieldInfo();

    /**
     * By default every field counts as available for analysis. Implementations may narrow this.
     */
    default Optional<FieldInfo> getAnalysisAvailableFieldInfo() {
        return getFieldInfo();
    }

    Field[] getFields();

    /**
     * Unlike getAnalysisAvailableFieldInfo, this has no default, so every implementation must
     * supply it.
     */
    Field[] getAnalysisAvailableFields();

    TableBO getTableBO();

    /**
     * Lets callers check for the config before calling update or rename, which throw when it is
     * missing.
     */
    boolean isConfigExist();

    /**
     * save declares no checked exception, while update and rename below do.
     */
    boolean save();

    /**
     * Update and rename throw when the table config is absent. Rename also throws when the field
     * config is absent.
     */
    boolean update() throws TableConfigAbsentException;

    boolean rename(String fieldId, String newName) throws TableConfigAbsentException, FieldConfigAbsentException;

    /**
     * By default this does the same as save().
     */
    default boolean saveToAnalysis() {
        return save();
    }
}
