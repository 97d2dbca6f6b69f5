/*
 * Turns the parser's differentiation step into a no-op over the formula tree.
 */
package com.solberix.direct.jep;

import org.lsmp.djep.djep.DJep;
import org.lsmp.djep.djep.DifferentiationVisitor;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

/**
 * The differentiation step of the formula engine. Formulas are never differentiated: the step is the pass over
 * a parsed formula in which the formula's visitors run, so it gives the formula back unchanged, as every
 * formula function's own differentiate does.
 */
public class CalculateDifferentiationVisitor extends DifferentiationVisitor {

    public CalculateDifferentiationVisitor(DJep jep) {
        super(jep);
    }

    @Override
    public Node differentiate(Node node, String var, DJep djep) throws ParseException, IllegalArgumentException {
        // Returns the same node object, not a copy, so the caller gets back the tree it passed in,
        // whatever var names.
        return node;
    }
}
