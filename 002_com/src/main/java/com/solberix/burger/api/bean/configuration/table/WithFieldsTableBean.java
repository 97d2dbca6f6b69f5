/*
 * Lets callers read and replace the field list of any implementing table bean; in these files the
 * four preview beans implement it.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * JsonTypeInfo.Id.NONE makes Jackson write and expect no type identifier for this type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public interface WithFieldsTableBean extends Bean {

    public void setFields(List<FineBusinessField> fields);

    public List<FineBusinessField> getFields();
}
