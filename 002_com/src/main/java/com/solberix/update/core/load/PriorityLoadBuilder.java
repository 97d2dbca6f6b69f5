/*
 * Builds the priority load for a single element: the add methods set the shared input, output and
 * join cache metas and return the builder for chaining, and build dispatches on the element type
 * through a visitor. Table elements become base, fast or complex table loads, and relation
 * elements become join cache loads. Metas not set before build are passed on as null.
 */
package com.solberix.update.core.load;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.utils.EtlFastUtils;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.element.PriorityElementVisitor;
import com.solberix.update.core.load.element.RelationPriorityElement;
import com.solberix.update.core.load.element.TablePriorityElement;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.BaseTablePriorityLoad;
import com.solberix.update.core.load.priority.ComplexTablePriorityLoad;
import com.solberix.update.core.load.priority.FastTablePriorityLoad;
import com.solberix.update.core.load.priority.JoinCachePriorityLoad;

import java.util.function.Function;

public class PriorityLoadBuilder {
    private LoadInputMeta loadInputMeta;
    private LoadOutputMeta loadOutputMeta;
    private JoinCacheMeta joinCacheMeta;
    /**
     * Decides which complex tables take the fast path; it defaults to EtlFastUtils.isFast.
     */
    private Function<EntryInfo, Boolean> fastFunction = EtlFastUtils::isFast;

    public PriorityLoadBuilder addLoadInputMeta(LoadInputMeta loadInputMeta) {
        this.loadInputMeta = loadInputMeta;
        return this;
    }

    public PriorityLoadBuilder addLoadOutputMeta(LoadOutputMeta loadOutputMeta) {
        this.loadOutputMeta = loadOutputMeta;
        return this;
    }

    public PriorityLoadBuilder addJoinCacheMeta(JoinCacheMeta joinCacheMeta) {
        this.joinCacheMeta = joinCacheMeta;
        return this;
    }

    public AbstractPriorityLoad build(PriorityElement element) {
        return element.accept(new PriorityElementVisitor<AbstractPriorityLoad>() {
            @Override
            public AbstractPriorityLoad visit(TablePriorityElement handler) {
                TaskInfoBO taskInfoBO = handler.getTaskInfo();
                // Non-complex tables use the base table load and skip the fast check; a complex
                // table whose entry info passes the fast function uses the fast load, and any
                // other complex table uses the complex load.
                if (!taskInfoBO.isComplex()) {
                    return new BaseTablePriorityLoad(handler, loadInputMeta, loadOutputMeta);
                } else if (fastFunction.apply(taskInfoBO.entryInfo())) {
                    return new FastTablePriorityLoad(handler, loadInputMeta, loadOutputMeta);
                } else {
                    return new ComplexTablePriorityLoad(handler, loadInputMeta, loadOutputMeta);
                }
            }

            @Override
            public AbstractPriorityLoad visit(RelationPriorityElement handler) {
                // Only relation loads receive the join cache meta.
                return new JoinCachePriorityLoad(handler, loadInputMeta, loadOutputMeta, joinCacheMeta);
            }
        });
    }
}
