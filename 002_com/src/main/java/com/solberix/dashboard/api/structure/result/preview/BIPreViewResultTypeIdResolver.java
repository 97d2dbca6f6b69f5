/*
 * Translates between preview result beans and the "resultType" text that Jackson stores beside
 * them. When writing, idFromValue takes the id from the bean's own getResultType, not from its
 * Java class. When reading, typeFromId runs the text through a fixed chain of comparisons in
 * getClassById and wraps the matching class for Jackson. A bean survives a round trip only if its
 * getResultType constant maps back to its own class here. It also relies on the written text
 * matching the constant's toString; this holds for the slider, string, time and tree results.
 */
package com.solberix.dashboard.api.structure.result.preview;

import com.solberix.dashboard.api.structure.result.preview.control.number.SingleSliderPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.string.StringControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.time.YearControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.time.YearMonthControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.time.YearQuarterControlPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.tree.TreeLabelPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.tree.TreeListPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.control.tree.TreePreViewResult;
import com.solberix.dashboard.api.structure.result.preview.detail.DetailPreViewResult;
import com.solberix.dashboard.api.structure.result.preview.table.CrossTablePreviewResult;
import com.solberix.dashboard.api.structure.result.preview.table.TablePreViewResult;
import com.solberix.dashboard.api.structure.result.preview.table.VanChartPreViewResult;
import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.CompareUtils;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

/**
 * Resolves the preview result class from its "resultType" id.
 */
public class BIPreViewResultTypeIdResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object value) {
        // The cast fails with ClassCastException for any value that is not a preview result. A
        // SingleSliderPreViewResult, for example, yields the text of INTERVAL_SLIDER.
        BIPreViewResult bean = (BIPreViewResult) value;
        return GeneralUtils.objectToString(bean.getResultType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // An unknown id gives null here, leaving Jackson to its own handling of unresolved ids. A
        // known one is wrapped as a plain type with no type arguments, so generic fields stay
        // unbound.
        Class<?> clazz = getClassById(id);
        return null == clazz ? null : SimpleType.construct(clazz);
    }

    /**
     * Checks the id against each supported ResultType in turn and returns the first class whose
     * constant matches, or null when none does. Adding a result type needs a branch here as well
     * as a constant, or its JSON will not resolve to a class.
     */
    private Class getClassById(String id) {
        if (isIdFit(id, BIResult.ResultType.DETAIL)) {
            return DetailPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.BIGROUP)) {
            return TablePreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.BICROSS)) {
            return CrossTablePreviewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.CHART)) {
            return VanChartPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.TREE_LABEL)) {
            return TreeLabelPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.TREE_LIST)) {
            return TreeListPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.TREE)) {
            return TreePreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.QUARTER)) {
            return YearQuarterControlPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.MONTH)) {
            return YearMonthControlPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.YEAR)) {
            return YearControlPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.INTERVAL_SLIDER)) {
            return SingleSliderPreViewResult.class;
        }
        if (isIdFit(id, BIResult.ResultType.STRING)) {
            return StringControlPreViewResult.class;
        }
        return null;
    }

    /**
     * Compares against the constant's toString text, so the read side assumes this matches what
     * idFromValue produced. For example, TREE's text selects TreePreViewResult.
     */
    private boolean isIdFit(String id, BIResult.ResultType type) {
        return CompareUtils.isEqual(id, type.toString());
    }
}
