/*
 * Abstract base for controller widgets; it only overrides toString to use AssistUtils.
 */
package com.solberix.base.api.widget;

import com.fr.stable.AssistUtils;

public abstract class ControllerWidget extends AbstractWidget {

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
