/*
 * Accepts the criteria only when every dimension can be served from bitmaps in storage. It
 * converts the criteria and asks the SpiderConnector for an Executable over the base criteria.
 * Every ColumnRandomReadable in that Executable must then hold a bitmap for every dimension
 * projection. Unlike the other rules here, this check reaches into storage, so it costs more than
 * inspecting the criteria alone.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.booster.flow.BoosterConvertEntityFunction;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.connect.Executable;
import com.solberix.spider.connect.SpiderConnector;
import com.solberix.spider.connect.SpiderConnectorFactory;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.utils.EmptyUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.stream.Collectors;

public class BIDimensionGVIRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // With no dimensions there is nothing to look up, so the rule passes without touching the
        // connector.
        if (EmptyUtils.isEmpty(biCriteria.getBIDimensions())) {
            return true;
        }
        // Converts with a new BoosterConvertEntityFunction, so the Executable is built from the
        // same rewritten base criteria the plan functions use.
        biCriteria = new BoosterConvertEntityFunction().apply(biCriteria);
        BaseCriteria baseCriteria = biCriteria.getBaseCriteria();
        SpiderConnector connector = SpiderConnectorFactory.INSTANCE.get();
        Executable executable = connector.getExecutable(baseCriteria);
        // An empty Executable fails the rule rather than passing it vacuously, even though
        // allMatch on an empty stream would be true.
        if (executable.isEmpty()) {
            return false;
        }

        List<Projection> dimensions = biCriteria.getBIDimensions().stream()
                .map(BIDimension::getProjection)
                .collect(Collectors.toList());

        // For example, with dimensions field a and a function over field b and two readables, all
        // four lookups must succeed; one missing bitmap fails the rule.
        return executable.stream().allMatch(readable -> hasGVI(dimensions, readable));
    }

    protected boolean hasGVI(List<Projection> projections, ColumnRandomReadable randomReadable) {
        return projections.stream().allMatch(projection -> hasGVI(projection, randomReadable));
    }


    /**
     * A plain field needs a bitmap on its field name. A disaggregate basic function needs a bitmap
     * for that function on its inner field. Anything else fails.
     */
    protected boolean hasGVI(Projection projection, ColumnRandomReadable randomReadable) {
        if (VisitorUtils.isField(projection)) {
            return randomReadable.hasBitmap(((FieldProjection) projection).getFieldName());
        } else if (VisitorUtils.isDisaggregateBasicFunctionProjection(projection)) {
            DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection = (DisaggregateBasicFunctionProjection) projection;
            Function function = Function.from(disaggregateBasicFunctionProjection);
            DisaggregateProjection inner = disaggregateBasicFunctionProjection.getProjection();
            // A function over anything other than a field fails at once, without the debug log
            // below.
            if (!VisitorUtils.isField(inner)) {
                return false;
            }
            if (randomReadable.hasBitmap(function,
                    ((FieldProjection) inner).getFieldName())) {
                return true;
            }
        }
        // Reached for unsupported projection kinds and for missing bitmaps, whether on a field or
        // a function.
        FineLoggerFactory.getLogger().debug("bitmap of dimension {} not exist", projection);
        return false;
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
