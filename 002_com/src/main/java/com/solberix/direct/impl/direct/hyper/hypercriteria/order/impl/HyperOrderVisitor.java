package com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl;

/**
 * One overload per concrete HyperOrder class; each class's accept calls the overload matching its
 * own type and returns its result.
 */
public interface HyperOrderVisitor<T> {


    T visit(DimensionGistHyperOrder multipleGistHyperOrder);

    T visit(DimensionHyperOrder multipleMultipleHyperOrder);

    T visit(MeasureHyperOrder measureHyperOrder);

    T visit(DimensionMeasureHyperOrder multipleMeasureHyperOrder);

    T visit(DimensionCustomHyperOrder multipleCustomHyperOrder);

}
