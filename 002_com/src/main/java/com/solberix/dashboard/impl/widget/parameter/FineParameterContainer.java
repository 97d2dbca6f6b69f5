/*
 * Keeps parameters in a map keyed by name and merges other containers into it. A merge either lets
 * the incoming entries win or keeps the existing ones. Merges copy references into this map and
 * leave the argument unchanged.
 */
package com.solberix.dashboard.impl.widget.parameter;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FineParameterContainer {
    private Map<String, FineParameter> map = new HashMap<>();

    public FineParameterContainer() {

    }

    public FineParameterContainer(List<FineParameter> parameterList) {
        map = buildParameterMap(parameterList);
    }

    private Map<String, FineParameter> buildParameterMap(List<FineParameter> parameterList) {
        if (parameterList == null) {
            return new HashMap<>();
        }
        return parameterList.stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(FineParameter::getName, Function.identity(), (p1, p2) -> p1));
    }

    public void mergeWithOverride(FineParameterContainer container) {
        if (container == null) {
            return;
        }
        // Incoming entries replace same-named ones: merging {a=2, b=3} into {a=1} gives {a=2,
        // b=3}.
        container.map.forEach(map::put);
    }

    public void mergeWithoutOverride(FineParameterContainer container) {
        if (container == null) {
            return;
        }
        // Existing entries win: merging {a=2, b=3} into {a=1} gives {a=1, b=3}.
        container.map.forEach(map::putIfAbsent);
    }

    public List<FineParameter> getParameterList() {
        // Returns a new list, so changes to it do not affect the container; the order follows
        // HashMap iteration, not insertion.
        return new ArrayList<>(map.values());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FineParameterContainer && AssistUtils.equals(map, ((FineParameterContainer) o).map);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{map});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
