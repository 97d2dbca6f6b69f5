/*
 * Combines several single slider adapters into one adapter that does not build criteria itself:
 * getCriteria, getGenerators, getDirectSession and getWidget all throw UnsupportedEngineException.
 * It offers the union of the children's tables, a default-built criteria property, and the
 * children whose availability flag is set.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.Session;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.impl.adapter.BIAdapter;
import com.solberix.base.direct.impl.generator.Generators;
import com.solberix.exception.UnsupportedEngineException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MultiSliderAdapter implements BIAdapter {
    private List<SingleSliderAdapter> singleAdapters;
    /**
     * Runs parallel to singleAdapters: index i flags whether adapter i is returned by
     * getSingleAdapters. initTag adds one true entry per adapter.
     */
    private List<Boolean> availableTags = new ArrayList<>();

    public MultiSliderAdapter(List<SingleSliderAdapter> singleAdapters) {
        this.singleAdapters = singleAdapters;
        initTag();
    }

    private void initTag() {
        // A null list is replaced by an empty one, so getTables and getSingleAdapters see no
        // adapters.
        if (singleAdapters == null) {
            this.singleAdapters = new ArrayList<>();
        }
        for (SingleSliderAdapter adapter : singleAdapters) {
            availableTags.add(true);
        }
    }

    @Override
    public BICriteria getCriteria() {
        throw new UnsupportedEngineException();
    }

    @Override
    public Generators getGenerators() {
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
        // Flattens each child's tables and drops duplicates while keeping first-seen order, so
        // children with tables [a, b] and [b, c] give [a, b, c].
        return singleAdapters.stream().flatMap(value -> value.getTables().stream()).distinct().collect(Collectors.toList());
    }


    @Override
    public CriteriaProperty getCriteriaProperty() {
        return new CriteriaProperty.Builder().build();
    }

    public List<SingleSliderAdapter> getSingleAdapters() {
        // Builds a new list each call, so callers can change the result without altering
        // singleAdapters.
        List<SingleSliderAdapter> privedAdapters = new ArrayList<>();
        for (int i = 0; i < singleAdapters.size(); i++) {
            if (availableTags.get(i)) {
                privedAdapters.add(singleAdapters.get(i));
            }
        }
        return privedAdapters;
    }
}
