/*
 * Abstract base with no members, used as the shared type of every parameter value form.
 */
package com.solberix.direct.persist.conf.entryinfo.parameter;

import com.fr.config.utils.FacadeKey;

public abstract class DirectParameterValueConf extends FacadeKey {
}
