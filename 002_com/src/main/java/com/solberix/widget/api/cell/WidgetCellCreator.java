/*
 * Keeps a process-wide static registry of widget cell providers, plus four relays that pick a
 * provider by table name, package id, field id or group id. Strategies are registered through the
 * add...Relay methods and later consulted by the matching getCellProviderBy... lookup, which hands
 * the key to its relay and may raise FineUnknownEngineException. reset clears all four relays and
 * swaps in a new provider list, so every registration has to be repeated after it.
 */
package com.solberix.widget.api.cell;

import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.widget.api.relay.FieldRelay;
import com.solberix.widget.api.relay.GroupRelay;
import com.solberix.widget.api.relay.PackageRelay;
import com.solberix.widget.api.relay.Relay;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import com.solberix.widget.api.relay.TableNameRelay;

import java.util.ArrayList;
import java.util.List;

public class WidgetCellCreator {

    private static Relay<WidgetCellProvider> tableRelay = new TableNameRelay<>();
    private static Relay<WidgetCellProvider> packageRelay = new PackageRelay<>();
    private static Relay<WidgetCellProvider> fieldRelay = new FieldRelay<>();
    private static Relay<WidgetCellProvider> groupRelay = new GroupRelay<>();
    private static List<WidgetCellProvider> cellProviders = new ArrayList<>();


    public static void reset() {
        // A new list is assigned instead of clearing the old one, so a list obtained earlier from
        // getCellProviders keeps its previous entries.
        cellProviders = new ArrayList<>();
        tableRelay.clear();
        packageRelay.clear();
        fieldRelay.clear();
        groupRelay.clear();
    }

    /**
     * Returns the live registry list, not a copy, so additions made through it are seen by every
     * later caller until reset runs.
     */
    public static List<WidgetCellProvider> getCellProviders() {
        return cellProviders;
    }


    public static WidgetCellProvider getCellProviderByTable(String tableName) throws FineUnknownEngineException {
        return tableRelay.relay(tableName);
    }

    public static WidgetCellProvider getCellProviderByField(String fieldId) throws FineUnknownEngineException {
        return fieldRelay.relay(fieldId);
    }

    public static WidgetCellProvider getCellProviderByGroup(String groupId) throws FineUnknownEngineException {
        return groupRelay.relay(groupId);
    }

    public static WidgetCellProvider getCellProviderByPackage(String packageId) throws FineUnknownEngineException {
        return packageRelay.relay(packageId);
    }

    public static void addCellProvider(WidgetCellProvider cellProvider) {
        cellProviders.add(cellProvider);
    }

    public static void addFirstCellProvider(WidgetCellProvider cellProvider) {
        // Inserts ahead of the existing entries: with [A, B] registered, addFirstCellProvider(C)
        // gives [C, A, B].
        cellProviders.add(0, cellProvider);
    }

    public static void addTableRelay(RelayStrategyProvider<WidgetCellProvider> cellProvider) {
        tableRelay.add(cellProvider);
    }

    public static void addPackageRelay(RelayStrategyProvider<WidgetCellProvider> cellProvider) {
        packageRelay.add(cellProvider);
    }

    public static void addFieldRelay(RelayStrategyProvider<WidgetCellProvider> cellProvider) {
        fieldRelay.add(cellProvider);
    }

    public static void addGroupRelay(RelayStrategyProvider<WidgetCellProvider> cellProvider) {
        groupRelay.add(cellProvider);
    }

}
