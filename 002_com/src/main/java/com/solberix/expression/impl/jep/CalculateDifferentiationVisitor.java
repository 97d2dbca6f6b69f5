/*
 * Makes the direct engine's differentiation visitor available in this package; the constructor
 * only hands the DJep through to it.
 */
package com.solberix.expression.impl.jep;

import org.lsmp.djep.djep.DJep;

/**
 * The differentiation pass of this formula stack. It is the one of the direct engine's stack:
 * formulas are never differentiated, the pass only runs the formula's visitors over the parsed
 * formula and gives it back unchanged.
 */
public class CalculateDifferentiationVisitor extends com.solberix.direct.jep.CalculateDifferentiationVisitor {

    public CalculateDifferentiationVisitor(DJep jep) {
        super(jep);
    }
}
