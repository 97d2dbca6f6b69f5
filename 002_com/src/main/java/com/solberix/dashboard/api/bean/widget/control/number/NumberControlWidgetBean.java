/*
 * Concrete number control bean that adds only its type code and visitor hook to the inherited
 * state.
 */
package com.solberix.dashboard.api.bean.widget.control.number;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.springframework.context.annotation.Scope;
import com.fr.third.springframework.stereotype.Service;

/**
 * Registered with Spring under this name in prototype scope, so each lookup yields a new bean.
 */
@Service("numberControlWidgetBean")
@Scope("prototype")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberControlWidgetBean extends AbstractNumberWidgetBean {

    @Override
    public int getType() {
        return 39;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
