/*
 * Turns entry infos into dependency maps and calculators. Subclasses supply the father ids of an
 * entry, the name for an id and which tables are unextract. The direct father and son maps are
 * built from getFatherEntryInfoIds. The calculators walk those links upwards through
 * AllFatherTableKeyCalculator or TableDependencyCalculator, or downwards through
 * AllChildTableKeyCalculator.
 */
package com.solberix.common.impl.helper.consanguinity;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Builds dependency calculators from entry infos. Subclasses say how ids become names, which
 * entries an entry reads from, and which tables are not extracted.
 */
public abstract class BaseTableDependencyHelper {

    /**
     * A null result drops that father from the name sets built by fatherNames.
     */
    protected abstract String idToName(String id);

    /**
     * Ids of the entries the entry reads from directly.
     */
    protected abstract Set<String> getFatherEntryInfoIds(EntryInfo entryInfo);

    /**
     * True marks a table that the unextract child calculator may return and walk through.
     */
    protected abstract boolean isUnextract(String tableId);

    /**
     * Table name to the names of the tables it reads from directly, for each given entry. Father
     * ids without a name are left out.
     */
    public Map<String, Set<String>> getAllEntryInfoDirectFatherNames(Collection<EntryInfo> entryInfos) {
        // Keyed by alias, so when two entries share an alias only the later one's fathers remain.
        // Insertion order follows the input.
        Map<String, Set<String>> result = new LinkedHashMap<>();
        if (null == entryInfos) {
            return result;
        }
        for (EntryInfo entryInfo : entryInfos) {
            // Null entries are skipped in all the map builders here.
            if (null != entryInfo) {
                result.put(entryInfo.getAlias(), fatherNames(entryInfo));
            }
        }
        return result;
    }

    /**
     * Table id to the ids of the tables it reads from directly.
     */
    public Map<String, Set<String>> getAllEntryInfoDirectFatherIds(Collection<EntryInfo> entryInfos) {
        Map<String, Set<String>> result = new HashMap<>();
        if (null == entryInfos) {
            return result;
        }
        for (EntryInfo entryInfo : entryInfos) {
            if (null != entryInfo) {
                Set<String> fathers = getFatherEntryInfoIds(entryInfo);
                // The father set is copied, so callers can change the result without touching the
                // subclass's sets. A null set becomes an empty one.
                result.put(entryInfo.getId(), null == fathers ? new LinkedHashSet<>() : new LinkedHashSet<>(fathers));
            }
        }
        return result;
    }

    /**
     * Table id to the ids of the tables that read from it directly, over the given entries. A
     * table no given entry reads from has no key.
     */
    public Map<String, Set<String>> getAllEntryInfoDirectSonIds(Collection<EntryInfo> entryInfos) {
        Map<String, Set<String>> result = new HashMap<>();
        // Inverts the father map. Example: if A reads from B and C, the result is B:{A} and C:{A};
        // a table no entry reads from, like A, gets no key.
        for (Map.Entry<String, Set<String>> entry : getAllEntryInfoDirectFatherIds(entryInfos).entrySet()) {
            for (String fatherId : entry.getValue()) {
                result.computeIfAbsent(fatherId, k -> new LinkedHashSet<>()).add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * For each given table id: the tables at the bottom of its dependencies, those it depends on
     * (directly or through other tables) that depend on no table themselves. The function finds a
     * table's entry info by id.
     */
    public Map<String, Set<String>> getBaseFatherTableIds(Collection<String> tableIds, Function<String, EntryInfo> idToEntryInfo) {
        Map<String, Set<String>> result = new LinkedHashMap<>();
        if (null == tableIds) {
            return result;
        }
        // One father calculator is built and shared by all the given ids.
        AllFatherTableKeyCalculator calculator = createFatherTableIdCalculator(idToEntryInfo);
        for (String tableId : tableIds) {
            Set<String> baseIds = new LinkedHashSet<>();
            // Example: C reads B, B reads A, and A reads nothing. The fathers of C are B and A,
            // and only A has no direct fathers, so C maps to {A}.
            for (String fatherId : calculator.getAllFatherTableKeys(tableId)) {
                if (calculator.getDirectFatherTableKeys(fatherId).isEmpty()) {
                    baseIds.add(fatherId);
                }
            }
            result.put(tableId, baseIds);
        }
        return result;
    }

    /**
     * Turns father ids into names with idToName, in father order, so duplicate names collapse and
     * unnamed ids drop out.
     */
    private Set<String> fatherNames(EntryInfo entryInfo) {
        Set<String> names = new LinkedHashSet<>();
        Set<String> ids = getFatherEntryInfoIds(entryInfo);
        if (null != ids) {
            for (String id : ids) {
                String name = idToName(id);
                if (null != name) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * Calculator keyed by table name; the function finds a table's entry info by name.
     */
    public TableDependencyCalculator createDirectFatherNamesCalculator(Function<String, EntryInfo> nameToEntryInfo) {
        // Keys are aliases, matching the name map from getAllEntryInfoDirectFatherNames.
        return new TableDependencyCalculator(nameToEntryInfo, EntryInfo::getAlias, this::fatherNames);
    }

    /**
     * Calculator keyed by table id; the function finds a table's entry info by id.
     */
    public AllFatherTableKeyCalculator createFatherTableIdCalculator(Function<String, EntryInfo> idToEntryInfo) {
        return new AllFatherTableKeyCalculator(idToEntryInfo, this::getFatherEntryInfoIds);
    }

    /**
     * Children by table id over the given entries.
     */
    public AllChildTableKeyCalculator createAllChildTableIdCalculator(Collection<EntryInfo> entryInfos) {
        // Uses the father-id map of only these entries, so children outside the collection are
        // never found.
        return new AllChildTableKeyCalculator(getAllEntryInfoDirectFatherIds(entryInfos));
    }

    /**
     * Children by table id over the given entries, following only tables that are not
     * extracted (their data is computed from their fathers on demand).
     */
    public AllChildTableKeyCalculator createAllChildUnextractTableIdCalculator(Collection<EntryInfo> entryInfos) {
        // A child that is extracted is neither returned nor walked through, so the walk stops at
        // the first extracted table on each branch.
        return new AllChildTableKeyCalculator(getAllEntryInfoDirectFatherIds(entryInfos), this::isUnextract);
    }
}
