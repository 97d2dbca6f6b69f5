/*
 * Ordered chain that threads one criteria object through its intercept procedures. Each procedure
 * is asked whether it applies to the current, possibly already rewritten criteria, and if it does,
 * its output replaces the criteria for the links after it. The constructor and register are
 * package-private, so only classes in this package can build a chain or add links.
 */
package com.solberix.spider.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagProcedureChain implements TagProcedure<BaseCriteria, BaseCriteria> {

    /**
     * Links run in the order they were added; a procedure added twice runs twice.
     */
    private List<InterceptProcedure<BaseCriteria, BaseCriteria>> procedures;

    TagProcedureChain() {
        this.procedures = new ArrayList<>();
    }

    void register(InterceptProcedure<BaseCriteria, BaseCriteria> procedure) {
        procedures.add(procedure);
    }

    @Override
    public BaseCriteria process(BaseCriteria baseCriteria) {
        if (!procedures.isEmpty()) {
            BaseCriteria criteria = baseCriteria;
            for (InterceptProcedure<BaseCriteria, BaseCriteria> procedure : procedures) {
                // The check uses the criteria as rewritten by earlier links, so order matters: a
                // link that replaces the entity can make a later link stop matching.
                if (procedure.shouldIntercept(criteria)) {
                    criteria = procedure.process(criteria);
                }
            }
            return criteria;
        }else {
            // With no links the very object passed in is returned.
            return baseCriteria;
        }
    }

    @Override
    public Tag handleTag(BaseCriteria baseCriteria) {
        return Tag.make();
    }
}
