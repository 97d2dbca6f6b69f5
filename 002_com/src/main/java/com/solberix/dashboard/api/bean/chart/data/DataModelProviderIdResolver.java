/*
 * Acts as the Jackson type-id resolver for data model providers. It writes an empty id for any
 * value, and it maps every id it reads, whatever that id is, to the single concrete model class.
 */
package com.solberix.dashboard.api.bean.chart.data;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

/**
 * Always resolves data model providers to {@link DefaultDataModel}.
 **/
public class DataModelProviderIdResolver extends AbstractBeanTypeResolver {
    /**
     * The empty id gives the "type" property no content, because typeFromId below ignores the id
     * anyway.
     */
    @Override
    public String idFromValue(Object obj) { return ""; }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) { return SimpleType.construct(DefaultDataModel.class); }
}
