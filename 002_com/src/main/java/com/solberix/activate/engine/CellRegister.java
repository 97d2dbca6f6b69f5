/*
 * Registers the Spider implementations of cell providers, relay strategies, decision adapters, a
 * table service, a change listener, search cells and identity cells into process-wide registries
 * held by static classes or enum singletons. register does all of this in one pass and keeps no
 * state of its own, so each call adds another set of new instances to those registries. The widget
 * registry and the decision registry each receive one relay strategy for each of four levels:
 * package, table, field and group.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.activate.impl.engine.SpiderConfigServiceImpl;
import com.solberix.burger.impl.cell.DefaultCellProvider;
import com.solberix.burger.impl.notify.SpiderTableSourceChangeListener;
import com.solberix.burger.search.api.SpiderSearchCellProvider;
import com.solberix.common.api.cell.IdentityCells;
import com.solberix.common.api.cell.SearchCells;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.notify.TableNotifyManager;
import com.solberix.provider.api.decision.FineDecisionAdaptProviderFactory;
import com.solberix.spider.conf.id.SpiderIdentityCell;
import com.solberix.spider.dashboard.api.service.SpiderServiceManager;
import com.solberix.spider.impl.decision.SpiderDecisionAdaptEngineProvider;
import com.solberix.spider.impl.decision.SpiderDecisionProviderRelayStrategy;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import com.solberix.widget.spider.impl.provider.SpiderWidgetCellProvider;
import com.solberix.widget.spider.impl.relay.SpiderFieldRelayStrategy;
import com.solberix.widget.spider.impl.relay.SpiderGroupRelayStrategy;
import com.solberix.widget.spider.impl.relay.SpiderPackageRelayStrategy;
import com.solberix.widget.spider.impl.relay.SpiderRelayStrategyProviders;
import com.solberix.widget.spider.impl.relay.SpiderTableRelayStrategy;

public class CellRegister implements SpiderRegister {
    @Override
    public String getName() {
        return "spider-Cell";
    }

    @Override
    public void register() {
        // The four relay getters' results are cast to RelayStrategyProvider before they are passed
        // on, so a getter returning some other type would fail here with a ClassCastException
        // during startup.
        WidgetCellCreator.addFirstCellProvider(new SpiderWidgetCellProvider());
        WidgetCellCreator.addPackageRelay((RelayStrategyProvider) SpiderRelayStrategyProviders.getPackageRelayStrategy());
        WidgetCellCreator.addTableRelay((RelayStrategyProvider) SpiderRelayStrategyProviders.getTableRelayStrategy());
        WidgetCellCreator.addFieldRelay((RelayStrategyProvider) SpiderRelayStrategyProviders.getFieldRelayStrategy());
        WidgetCellCreator.addGroupRelay((RelayStrategyProvider) SpiderRelayStrategyProviders.getGroupRelayStrategy());


        // The decision side is registered under the key "spider". Each of its relay strategies
        // wraps a freshly built widget relay strategy of the same level in
        // SpiderDecisionProviderRelayStrategy, rather than reusing the instances taken from
        // SpiderRelayStrategyProviders above.
        FineDecisionAdaptProviderFactory.register("spider", new SpiderDecisionAdaptEngineProvider());
        FineDecisionAdaptProviderFactory.addPackageRelay(new SpiderDecisionProviderRelayStrategy(new SpiderPackageRelayStrategy()));
        FineDecisionAdaptProviderFactory.addTableRelay(new SpiderDecisionProviderRelayStrategy(new SpiderTableRelayStrategy()));
        FineDecisionAdaptProviderFactory.addFieldRelay(new SpiderDecisionProviderRelayStrategy(new SpiderFieldRelayStrategy()));
        FineDecisionAdaptProviderFactory.addGroupRelay(new SpiderDecisionProviderRelayStrategy(new SpiderGroupRelayStrategy()));
        SpiderServiceManager.INSTANCE.registerTableService(new SpiderConfigServiceImpl());

        SpiderCellCreator.setCellProvider(new DefaultCellProvider());

        TableNotifyManager.INSTANCE.addListener(new SpiderTableSourceChangeListener());
        SearchCells.setProvider(new SpiderSearchCellProvider());
        IdentityCells.add(new SpiderIdentityCell());
    }
}
