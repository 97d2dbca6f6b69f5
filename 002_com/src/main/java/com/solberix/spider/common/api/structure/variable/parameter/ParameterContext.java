/*
 * Looks up parameter values across an ordered copy of the providers given at construction. A
 * single lookup stops at the first provider that holds the name, and getAllParams merges all
 * providers with the same precedence. Null providers in the list are skipped.
 */
package com.solberix.spider.common.api.structure.variable.parameter;

import com.solberix.spider.common.api.structure.value.ParamValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The parameter values of a request. Providers are asked in order; the first that has a
 * parameter gives its value.
 */
public class ParameterContext {
    private final List<ParameterProvider> providers;

    public ParameterContext() {
        this(new ArrayList<ParameterProvider>());
    }

    public ParameterContext(List<ParameterProvider> providers) {
        // The list is copied, so later changes to the caller's list do not reach this context; a
        // null list gives no providers.
        this.providers = providers == null ? new ArrayList<ParameterProvider>() : new ArrayList<ParameterProvider>(providers);
    }

    public List<ParameterProvider> getProviders() {
        return Collections.unmodifiableList(providers);
    }

    public Optional<ParamValue> getParam(String name) {
        for (ParameterProvider provider : providers) {
            if (provider != null && provider.containsParam(name)) {
                // The search ends here even when this provider maps the name to null, which then
                // gives an empty Optional without asking later providers.
                return Optional.ofNullable(provider.getParam(name));
            }
        }
        return Optional.empty();
    }

    public boolean containsParam(String name) {
        return getParam(name).isPresent();
    }

    /**
     * @return every parameter value, the first provider winning on shared names
     */
    public Map<String, ParamValue> getAllParams() {
        Map<String, ParamValue> result = new LinkedHashMap<String, ParamValue>();
        // Walks from last to first so that earlier providers overwrite later ones; e.g. [A{x=1},
        // B{x=2, y=3}] gives {x=1, y=3}.
        for (int i = providers.size() - 1; i >= 0; i--) {
            if (providers.get(i) != null) {
                result.putAll(providers.get(i).getParamMap());
            }
        }
        return result;
    }
}
