/*
 * Common type for table-add descriptions. Jackson reads the existing type property from getType
 * and asks TableAddInfoBeanResolver which class to build.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonTypeIdResolver(TableAddInfoBeanResolver.class)
public interface TableAddInfoBean extends Bean {
    int getType();
}
