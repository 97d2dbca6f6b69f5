/*
 * Groups several single slider adapters behind the BIAdapter interface without building a query of
 * its own; criteria, generators, session and widget all throw UnsupportedEngineException. It
 * supplies only the combined table list, a default-built criteria property and the enabled child
 * adapters. A parallel list of flags, one per child by index, decides which children
 * getSingleAdapters returns.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.Session;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.base.spider.impl.adapter.BIAdapter;
import com.solberix.base.spider.impl.generator.Generators;
import com.solberix.exception.UnsupportedEngineException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MultiSliderAdapter implements BIAdapter {

    private List<SingleSliderAdapter> singleAdapters;
    /**
     * Kept the same length as singleAdapters, so flag i belongs to the adapter at index i.
     */
    private List<Boolean> availableTags = new ArrayList<>();

    public MultiSliderAdapter(List<SingleSliderAdapter> singleAdapters) {
        this.singleAdapters = singleAdapters;
        initTag();
    }

    private void initTag() {
        // A null list becomes empty, so getTables and getSingleAdapters return empty lists instead
        // of failing.
        if (singleAdapters == null) {
            singleAdapters = new ArrayList<>();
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
        // Joins the children's table names and drops duplicates, keeping first-seen order. For
        // example, children with tables [a, b] and [b, c] give [a, b, c].
        return singleAdapters.stream()
                .flatMap(value -> value.getTables().stream())
                .distinct()
                .collect(Collectors.toList());
    }

    @Override
    public CriteriaProperty getCriteriaProperty() {
        return new CriteriaProperty.Builder().build();
    }

    public List<SingleSliderAdapter> getSingleAdapters() {
        // Builds a new list on each call. For flags true, false, true over three adapters it holds
        // the first and third.
        List<SingleSliderAdapter> privedAdapters = new ArrayList<>();
        for (int i = 0; i < singleAdapters.size(); i++) {
            if (availableTags.get(i)) {
                privedAdapters.add(singleAdapters.get(i));
            }
        }
        return privedAdapters;
    }
}
