/*
 * Shared base for this package's Jackson type-id resolvers; both overrides return null, leaving
 * idFromValue and typeFromId to subclasses.
 */
package com.solberix.dashboard.api.bean.widget;

import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;

public abstract class AbstractBeanTypeResolver extends TypeIdResolverBase {

	@Override
	public String idFromValueAndType(Object value, Class<?> suggestedType) {
		return null;
	}

	@Override
	public JsonTypeInfo.Id getMechanism() {
		return null;
	}


}
