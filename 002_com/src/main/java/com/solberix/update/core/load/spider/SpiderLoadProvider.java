/*
 * Maps each kind of load property to the Spider load that handles it, using the visitor pattern.
 * Java picks the visit overload from the static type of the property passed in, and each overload
 * builds a new load around that property, so calls share no state.
 */
package com.solberix.update.core.load.spider;

import com.solberix.update.core.load.Load;
import com.solberix.update.core.load.propety.ETLLoadProperty;
import com.solberix.update.core.load.propety.FastLoadProperty;
import com.solberix.update.core.load.propety.FullLoadProperty;
import com.solberix.update.core.load.propety.IncreaseLoadProperty;
import com.solberix.update.core.load.propety.LoadPropertyVisitor;
import com.solberix.update.core.load.propety.RelationLoadProperty;
import com.solberix.update.core.load.spider.load.SpiderAnalysisLoad;
import com.solberix.update.core.load.spider.load.SpiderFastLoad;
import com.solberix.update.core.load.spider.load.SpiderFullLoad;
import com.solberix.update.core.load.spider.load.SpiderIncreaseLoad;
import com.solberix.update.core.load.spider.load.SpiderRelationLoad;

public class SpiderLoadProvider implements LoadPropertyVisitor<Load> {
    @Override
    public Load visit(FullLoadProperty property) {
        return new SpiderFullLoad(property);
    }

    @Override
    public Load visit(IncreaseLoadProperty property) {
        return new SpiderIncreaseLoad(property);
    }

    @Override
    public Load visit(RelationLoadProperty property) {
        return new SpiderRelationLoad(property);
    }

    @Override
    public Load visit(FastLoadProperty property) {
        return new SpiderFastLoad(property);
    }

    /**
     * ETL properties are the one case whose load is not named after the property: they become an
     * analysis load.
     */
    @Override
    public Load visit(ETLLoadProperty property) {
        return new SpiderAnalysisLoad(property);
    }
}
