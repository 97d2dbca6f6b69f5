/*
 * Abstract base type of the parameter value variants; DirectParamImplConf stores and returns its
 * value through this type.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.parameter;

import com.fr.config.utils.FacadeKey;

public abstract class DirectParameterValueConf extends FacadeKey {
    public DirectParameterValueConf() {
    }
}
