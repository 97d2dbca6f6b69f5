/*
 * Groups several single-slider adapters under one adapter. Only the table list and a default
 * criteria property come from this adapter itself. Criteria, session and widget are unavailable
 * here, so callers work with each slider through getSliderAdapters.
 */
package com.solberix.base.direct.adapter.impl.controller;

import com.solberix.base.api.Session;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.direct.adapter.HyperAdapter;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.exception.UnsupportedEngineException;

import java.util.List;
import java.util.stream.Collectors;

public class DirectMultiSliderAdapter implements HyperAdapter {

    private List<DirectSingleSliderAdapter> sliderAdapters;

    public DirectMultiSliderAdapter(List<DirectSingleSliderAdapter> sliderAdapters) {
        this.sliderAdapters = sliderAdapters;
    }

    @Override
    public HyperCriteria getCriteria() {
        // Always throws; there is no single criteria for a group of sliders.
        throw new UnsupportedEngineException();
    }


    @Override
    public Session getDirectSession() {
        throw new UnsupportedEngineException();
    }

    @Override
    public Widget getWidget() {
        throw new UnsupportedEngineException();
    }

    @Override
    public List<String> getTables() {
        // Union of all slider tables with duplicates removed; the first occurrence keeps its
        // position, so [A, B] and [B, C] give [A, B, C].
        return sliderAdapters.stream().flatMap(value -> value.getTables().stream()).distinct().collect(Collectors.toList());
    }

    @Override
    public CriteriaProperty getCriteriaProperty() {
        return new CriteriaProperty.Builder().build();
    }

    public List<DirectSingleSliderAdapter> getSliderAdapters() {
        return sliderAdapters;
    }
}
