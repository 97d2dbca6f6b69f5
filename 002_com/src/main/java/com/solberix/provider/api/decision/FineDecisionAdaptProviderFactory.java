/*
 * Serves as a static registry that routes decision-layer calls to providers. The BI and schedule
 * providers are single instances created at class load. Engine providers sit in a HashMap keyed by
 * engine type string. Four relays resolve an engine provider from a table, field, package or group
 * id, using strategies added through the add methods. The state is shared static state, so
 * registrations made anywhere are seen by every caller until reset.
 */
package com.solberix.provider.api.decision;

import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.provider.impl.decision.FineDecisionAdaptBIProviderImpl;
import com.solberix.provider.impl.decision.FineScheduleAdaptBIProviderImpl;
import com.solberix.widget.api.relay.FieldRelay;
import com.solberix.widget.api.relay.GroupRelay;
import com.solberix.widget.api.relay.PackageRelay;
import com.solberix.widget.api.relay.Relay;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import com.solberix.widget.api.relay.TableNameRelay;

import java.util.HashMap;
import java.util.Map;

public class FineDecisionAdaptProviderFactory {
    private static FineDecisionAdaptBIProvider decisionAdaptBIProvider = new FineDecisionAdaptBIProviderImpl();
    /**
     * Has no register overload, so the default instance created here is the only schedule
     * provider.
     */
    private static FineScheduleAdaptBIProvider scheduleAdaptBiProvider = new FineScheduleAdaptBIProviderImpl();
    /**
     * Keyed by engine type; a second register call with the same type replaces the earlier
     * provider.
     */
    private static Map<String, FineDecisionAdaptEngineProvider> decisionAdaptEngineProvider = new HashMap<>();
    /**
     * The raw cast lets each relay class be held as a Relay of engine providers.
     */
    private static Relay<FineDecisionAdaptEngineProvider> tableRelay = (Relay) new TableNameRelay();
    private static Relay<FineDecisionAdaptEngineProvider> groupRelay = (Relay) new GroupRelay();
    private static Relay<FineDecisionAdaptEngineProvider> fieldRelay = (Relay) new FieldRelay();
    private static Relay<FineDecisionAdaptEngineProvider> packageRelay = (Relay) new PackageRelay();


    public static FineDecisionAdaptBIProvider getDecisionAdaptBIProvider() {
        return decisionAdaptBIProvider;
    }

    public static FineScheduleAdaptBIProvider getScheduleAdaptBiProvider() {
        return scheduleAdaptBiProvider;
    }


    public static Map<String, FineDecisionAdaptEngineProvider> getEngineProviders() {

        // Returns a copy, so callers may change the returned map without touching the registry.
        // The providers inside are the same instances.
        return new HashMap<>(decisionAdaptEngineProvider);
    }


    public static FineDecisionAdaptEngineProvider getDecisionAdaptEngineProvider(String adaptEngineId)
            throws FineUnknownEngineException {
        // A plain map lookup, so an id that was never registered yields null.
        return decisionAdaptEngineProvider.get(adaptEngineId);
    }

    public static FineDecisionAdaptEngineProvider getDecisionAdaptEngineProviderByTableId(String tableId)
            throws FineUnknownEngineException {
        // Resolves through the table relay and whatever strategies were added to it through
        // addTableRelay.
        return tableRelay.relay(tableId);
    }

    public static FineDecisionAdaptEngineProvider getDecisionAdaptEngineProviderByField(String fieldId)
            throws FineUnknownEngineException {
        return fieldRelay.relay(fieldId);
    }

    public static FineDecisionAdaptEngineProvider getDecisionAdaptEngineProviderByPackage(String packageId)
            throws FineUnknownEngineException {
        return packageRelay.relay(packageId);
    }

    public static FineDecisionAdaptEngineProvider getDecisionAdaptEngineProviderByGroup(String groupId)
            throws FineUnknownEngineException {
        return groupRelay.relay(groupId);
    }

    public static void addTableRelay(RelayStrategyProvider<FineDecisionAdaptEngineProvider> cellProvider) {
        tableRelay.add(cellProvider);
    }

    public static void addPackageRelay(RelayStrategyProvider<FineDecisionAdaptEngineProvider> cellProvider) {
        packageRelay.add(cellProvider);
    }

    public static void addFieldRelay(RelayStrategyProvider<FineDecisionAdaptEngineProvider> cellProvider) {
        fieldRelay.add(cellProvider);
    }

    public static void addGroupRelay(RelayStrategyProvider<FineDecisionAdaptEngineProvider> cellProvider) {
        groupRelay.add(cellProvider);
    }

    public static void register(String engineType, FineDecisionAdaptEngineProvider decisionAdaptProvider) {
        decisionAdaptEngineProvider.put(engineType, decisionAdaptProvider);
    }

    public static void register(FineDecisionAdaptBIProvider decisionAdaptBiProvider) {
        // Replaces the eagerly created default. There is no way back to it except registering
        // another instance.
        decisionAdaptBIProvider = decisionAdaptBiProvider;
    }


    /**
     * Clears the engine map and all four relays, but keeps the BI and schedule providers.
     */
    public static void reset() {
        decisionAdaptEngineProvider.clear();
        tableRelay.clear();
        packageRelay.clear();
        fieldRelay.clear();
        groupRelay.clear();
    }
}
