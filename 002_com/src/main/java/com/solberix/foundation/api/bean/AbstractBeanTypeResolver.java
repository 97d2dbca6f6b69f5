/*
 * Plugs bean type ids into Jackson's custom type handling: the id is taken from the value alone,
 * the suggested type being ignored, and reporting CUSTOM tells Jackson the ids come from this
 * resolver.
 */
package com.solberix.foundation.api.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;

/**
 * Base of the Jackson type id resolvers of the beans. Subclasses give idFromValue and typeFromId.
 */
public abstract class AbstractBeanTypeResolver extends TypeIdResolverBase {

    @Override
    public String idFromValueAndType(Object value, Class<?> suggestedType) {
        return idFromValue(value);
    }

    @Override
    public JsonTypeInfo.Id getMechanism() {
        return JsonTypeInfo.Id.CUSTOM;
    }
}
