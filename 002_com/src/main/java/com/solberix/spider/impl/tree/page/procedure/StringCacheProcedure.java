/*
 * Follows the same caching flow as GroupCacheProcedure, but it uses the string control tree cache
 * and its own key tag, and it does no timing or logging. The table key comes from the Y page info.
 * The criteria have their page info removed and are put into their actual order before both the
 * cache lookup and any upstream call. A cached tree is reused only when its stored criteria equal
 * these reduced criteria.
 */
package com.solberix.spider.impl.tree.page.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.BIPageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.DataModelTree;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.bi.cache.BITableCache;
import com.solberix.spider.impl.tree.page.group.BIGroupValue;
import com.solberix.spider.impl.tree.page.group.cache.BIGroupCache;
import com.solberix.spider.impl.tree.utils.BIExecutorPreUtils;

public class StringCacheProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {
    private BITableCache<BIGroupValue> cache;

    public StringCacheProcedure() {
        super(null, Tags.STRING_CACHE);
        cache = new BIGroupCache(CacheFactory.getStringControlTreeCache(), CacheKeyWrapper.create(CacheKeyTag.StringCacheProcedure));
    }


    @Override
    public DataModelTree process(BICriteria biCriteria) {
        DataModelTree tree;
        // The cast assumes the Y page info is a BIPageInfo, because only that type is read for the
        // table key here.
        BIPageInfo pageInfo = (BIPageInfo) biCriteria.getYPageInfo();
        BICriteria noPageInfoCriteria = BIExecutorPreUtils.getNoPageInfoCriteria(biCriteria);
        BICriteria actualOrderCriteria = BIExecutorPreUtils.getActualOrderCriteria(noPageInfoCriteria);
        // With caching off, the reduced criteria still go upstream, but nothing is read from or
        // written to the cache.
        if (!CacheConfigs.useCache()) {
            tree = next.process(actualOrderCriteria);
            return tree;
        }
        BIGroupValue groupValue = cache.queryCache(pageInfo.getBITableKey(), actualOrderCriteria);
        if (groupValue == null) {
            tree = procedureExecute(pageInfo.getBITableKey(), actualOrderCriteria);
        } else {
            tree = groupValue.getTree();
        }
        return tree;
    }

    private DataModelTree procedureExecute(BITableKey key, BICriteria biCriteria) {
        DataModelTree tree = next.process(biCriteria);
        // A null result is not stored, so a later request with the same key and criteria calls
        // upstream again.
        if (tree != null) {
            BIGroupValue groupValue = new BIGroupValue(tree, biCriteria);
            cache.putCache(key, groupValue);
        }
        return tree;
    }
}
