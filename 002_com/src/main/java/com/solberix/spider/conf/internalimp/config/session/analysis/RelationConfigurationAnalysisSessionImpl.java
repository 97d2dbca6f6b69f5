/*
 * The constructor is package-private, so only classes in the analysis package can create this
 * session. Reading, writing and locking all come from RelationConfigurationSessionImpl.
 */
package com.solberix.spider.conf.internalimp.config.session.analysis;

import com.solberix.spider.conf.internalimp.config.entryinfo.RelationConfDelegate;
import com.solberix.spider.conf.internalimp.config.session.RelationConfigurationSessionImpl;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.store.Store;

/**
 * Package-private analysis variant that adds no behaviour. Namespace, store and both relation
 * delegates pass straight to the parent session.
 */
class RelationConfigurationAnalysisSessionImpl extends RelationConfigurationSessionImpl {
    /**
     * The fourth argument becomes the parent's checked delegate, which getCheckedConfig reads and
     * saveChecked writes.
     */
    RelationConfigurationAnalysisSessionImpl(String nameSpace,
                                             Store<String, RelationConfiguration> store,
                                             RelationConfDelegate defaultRelation,
                                             RelationConfDelegate checkRelation) {
        super(nameSpace, store, defaultRelation, checkRelation);
    }

}
