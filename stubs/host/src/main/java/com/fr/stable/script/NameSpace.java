// Stand-in for the host platform: a source of formula variables.
package com.fr.stable.script;

public interface NameSpace {

    /**
     * The variable's value, or null when this name space does not have it.
     */
    Object getVariable(Object name, CalculatorProvider calculator);
}
