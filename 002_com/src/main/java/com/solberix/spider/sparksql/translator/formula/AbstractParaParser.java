/*
 * Collects a formula's parameters of the kinds a subclass accepts into a Spark ARRAY(...)
 * expression and records their names in the same order. Both parse and getKeys walk the same map,
 * so key i names array entry i as long as the map is unchanged between calls.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractParaParser implements ParaParser {
    private Map<String, DisaggregateProjection> paras;
    private List<String> keys = new ArrayList<>();
    private ProjectionVisitor<String> visitor;

    public AbstractParaParser(Map<String, DisaggregateProjection> paras, ProjectionVisitor<String> visitor) {
        this.visitor = visitor;
        this.paras = paras;
    }

    @Override
    public String parse() {
        StringBuilder builder = new StringBuilder("ARRAY(");
        for (Map.Entry<String, DisaggregateProjection> entry : paras.entrySet()) {
            if (accept(entry.getValue())) {
                builder.append(entry.getValue().accept(visitor)).append(",");
                // Every parse call appends to keys, so a second parse after getKeys leaves each
                // name listed twice.
                keys.add(entry.getKey());
            }
        }
        FormulaParserUtils.dealWithFormula(builder, paras.size());
        builder.append(")");
        return builder.toString();
    }

    protected abstract boolean accept(DisaggregateProjection projection);

    @Override
    public List<String> getKeys() {
        // Parses lazily; with no accepted parameters keys stays empty, so every call parses again.
        if (CollectionUtils.isEmpty(keys)) {
            parse();
        }
        return keys;
    }

}
