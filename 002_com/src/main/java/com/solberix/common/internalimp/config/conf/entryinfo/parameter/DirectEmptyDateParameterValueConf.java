/*
 * A parameter value variant that adds no stored fields of its own to the base value type.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.parameter;

public class DirectEmptyDateParameterValueConf extends DirectParameterValueConf {
    public DirectEmptyDateParameterValueConf() {
    }
}
