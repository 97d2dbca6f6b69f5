/*
 * Turns a flat data model into a data model tree by handing the model and the whole criteria to
 * DirectArrayTreeCreator; it is a tagged operation whose tag is TREE_MAKER.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.perform.PerformAnalysis;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.make.tree.DirectArrayTreeCreator;
import com.solberix.procedure.operation.TagOperation;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class DirectMakeTree implements TagOperation<HyperCriteria, DataModel, DataModelTree> {


    public Tag getTag() {
        return Tags.TREE_MAKER;
    }

    @Override
    @PerformAnalysis(event = "makeTree")
    public DataModelTree operate(final HyperCriteria criteria, final DataModel data) {
        // A new creator is built for every call, so no tree-building state is carried from one
        // call to the next.
        return new DirectArrayTreeCreator(data, criteria)
                .create();
    }
}
