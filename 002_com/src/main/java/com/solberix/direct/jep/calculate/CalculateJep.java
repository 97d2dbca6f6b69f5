/*
 * DJep subclass for calculation whose differentiation visitor is replaced by a
 * CalculateDifferentiationVisitor bound to this instance.
 */
package com.solberix.direct.jep.calculate;

import com.solberix.direct.jep.CalculateDifferentiationVisitor;

import org.lsmp.djep.djep.DJep;

public class CalculateJep extends DJep {

    public CalculateJep() {
        overrideDiffRule();
        dv = new CalculateDifferentiationVisitor(this);
    }

    private void overrideDiffRule() {
    }

}
