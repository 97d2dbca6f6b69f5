/*
 * Holds a hierarchy step as one CircleInfo and dispatches on that object's concrete class.
 * acceptCircleType calls visitGistOne for a CircleGistOneInfo and visitGistTwo for a
 * CircleGistTwoInfo.
 */
package com.solberix.impl.operator;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.circle.CircleGistOneInfo;
import com.solberix.impl.operator.circle.CircleGistTwoInfo;
import com.solberix.impl.operator.circle.CircleInfo;
import com.solberix.impl.operator.circle.CircleTypeVisitor;

/**
 * Turns a self-referencing hierarchy (ids made of level codes, or parent ids) into one column per
 * level.
 */
public class ETLCircleOperator extends AbstractETLOperator {

    private final CircleInfo circleInfo;

    public ETLCircleOperator(String name, CircleInfo circleInfo) {
        super(name, DefaultETLType.CIRCLE);
        this.circleInfo = circleInfo;
    }

    public CircleInfo getCircleInfo() {
        return circleInfo;
    }

    /**
     * The instanceof tests run in this order, so a subclass of CircleGistOneInfo goes to
     * visitGistOne. A null info matches neither test and ends in the exception with the text
     * "circle info null".
     */
    public <T> T acceptCircleType(CircleTypeVisitor<T> visitor) {
        if (circleInfo instanceof CircleGistOneInfo) {
            return visitor.visitGistOne();
        }
        if (circleInfo instanceof CircleGistTwoInfo) {
            return visitor.visitGistTwo();
        }
        throw new IllegalStateException("circle info " + circleInfo);
    }
}
