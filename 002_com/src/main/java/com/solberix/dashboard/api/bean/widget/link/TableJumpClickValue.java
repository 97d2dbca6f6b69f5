/*
 * Extends JumpClickValue with a list of click items and pins its type code.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Jump的点击区域
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableJumpClickValue extends JumpClickValue {
    private List<ClickValueItem> value;

    public List<ClickValueItem> getValue() {
        return value;
    }

    public void setValue(List<ClickValueItem> value) {
        this.value = value;
    }

    /**
     * Always 1 whatever the JSON held, since this getter ignores all state; it identifies this
     * subtype wherever the type code is compared.
     */
    @Override
    public int getType() {
        return 1;
    }
}
