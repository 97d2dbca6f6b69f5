/*
 * Routes each entity to the first of a fixed list of connectors whose test accepts it, and
 * delegates read locks, version suppliers and executables to that connector. After building the
 * full executable, it may narrow it with a QueryLimitSelector when the query is a plain limited
 * read.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.procedure.ReadLock;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

public class DefaultPickSpiderConnector implements SpiderConnector {
    /**
     * Order is significant because pick takes the first connector that accepts an entity, so an
     * entity matching two connectors goes to the earlier one.
     */
    private final List<PredicatedSpiderConnector> connectorList= new ArrayList<>();

    public DefaultPickSpiderConnector() {
        connectorList.add(new SpiderTableConnector());
        connectorList.add(new SpiderTableLimitConnector());
        connectorList.add(new SpiderJoinConnector());
        connectorList.add(new SpiderJoinLimitConnector());
        connectorList.add(new SpiderDataModelConnector());
        connectorList.add(new SpiderSourceConnector());

    }

    @Override
    public ReadLock getReadLock(Entity entity) {
        return pick(entity).getReadLock(entity);
    }

    @Override
    public LongSupplier versionSupplier(Entity entity) {
        return pick(entity).versionSupplier(entity);
    }

    @Override
    public Executable getExecutable(BaseCriteria baseCriteria) {
        // The full set of sections is built first; optimisation can only drop sections from it,
        // never add any.
        return optimize(getFullExecutable(baseCriteria), baseCriteria);
    }

    private Executable getFullExecutable(BaseCriteria baseCriteria) {
        PredicatedSpiderConnector pick = pick(baseCriteria.getEntity());
        FineLoggerFactory.getLogger().info("Picked {}", pick.getClass().getSimpleName());
        return pick.getExecutable(baseCriteria);
    }

    private PredicatedSpiderConnector pick(Entity entity) {
        // Each call scans the list afresh; an entity no connector accepts raises
        // UnsupportedOperationException rather than returning null.
        return connectorList.stream()
                .filter(c -> c.test(entity))
                .findFirst()
                .orElseThrow(() -> new UnsupportedOperationException("Spider Exec Engine does not support this entity " + entity));
    }
    private Executable optimize(Executable executable, BaseCriteria baseCriteria) {
        QueryLimitSelector selector = new QueryLimitSelector();
        // The selector trims only when the criteria carry a limit and nothing else that needs
        // every row, such as filters, grouping, ordering or aggregates.
        if (selector.test(baseCriteria)) {
            return selector.apply(executable, baseCriteria.getLimit());
        }
        return executable;
    }
}
