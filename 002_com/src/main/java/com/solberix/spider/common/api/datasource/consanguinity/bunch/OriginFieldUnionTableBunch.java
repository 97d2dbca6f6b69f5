/*
 * Union step of a lineage tree that adds a tag field id and tag values to the base's children;
 * accept dispatches to the visitor's union overload.
 */
package com.solberix.spider.common.api.datasource.consanguinity.bunch;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields of a union of its inputs. The tag field tells which input a row came from: tag value i
 * for input i.
 */
public class OriginFieldUnionTableBunch extends OriginFieldBunch {
    /**
     * Stored as given, so it may be null, unlike tagValues, where a null argument becomes an empty
     * list.
     */
    private final String tagFieldId;
    private final List<Double> tagValues;

    public OriginFieldUnionTableBunch(List<OriginFieldBunch> children, String tagFieldId, List<Double> tagValues) {
        super(children);
        this.tagFieldId = tagFieldId;
        this.tagValues = tagValues == null ? new ArrayList<Double>() : tagValues;
    }

    public String getTagFieldId() {
        return tagFieldId;
    }

    public List<Double> getTagValues() {
        return tagValues;
    }

    @Override
    public <T> T accept(OriginFieldBunchVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
