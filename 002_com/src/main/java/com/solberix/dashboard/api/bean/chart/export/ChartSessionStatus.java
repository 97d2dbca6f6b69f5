/*
 * Records the stamp ids of chart resources tied to one session, without duplicates and in
 * insertion order.
 */
package com.solberix.dashboard.api.bean.chart.export;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChartSessionStatus implements Serializable {
    private Set<String> stampIds = new LinkedHashSet<String>();

    public ChartSessionStatus() {
    }

    public synchronized void addSessionResource(String stampId) {
        stampIds.add(stampId);
    }

    public synchronized void removeSessionResource(String stampId) {
        stampIds.remove(stampId);
    }

    /**
     * Returns a read-only view rather than a snapshot, so it reflects later additions and
     * removals.
     */
    public Set<String> getStampIds() {
        return Collections.unmodifiableSet(stampIds);
    }
}
