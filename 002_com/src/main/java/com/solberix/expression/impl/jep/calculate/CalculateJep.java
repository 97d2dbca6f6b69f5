/*
 * Creates a DJep that uses a CalculateDifferentiationVisitor, bound to this instance, as its
 * differentiation visitor.
 */
package com.solberix.expression.impl.jep.calculate;

import com.solberix.expression.impl.jep.CalculateDifferentiationVisitor;

import org.lsmp.djep.djep.DJep;

public class CalculateJep extends DJep {


    public CalculateJep() {
        overrideDiffRule();
        dv = new CalculateDifferentiationVisitor(this);
    }

    private void overrideDiffRule() {
    }

}
