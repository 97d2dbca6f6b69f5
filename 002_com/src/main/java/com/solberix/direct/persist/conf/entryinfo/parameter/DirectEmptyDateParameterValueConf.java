/*
 * Marks an empty date parameter value by its type alone; it adds no fields to the base.
 */
package com.solberix.direct.persist.conf.entryinfo.parameter;

public class DirectEmptyDateParameterValueConf extends DirectParameterValueConf {
}
