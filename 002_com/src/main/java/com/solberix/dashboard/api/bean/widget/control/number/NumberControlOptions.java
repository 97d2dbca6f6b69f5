/*
 * Wraps a single text options object for number controls; when JSON is read, unknown properties
 * are skipped instead of raising an error.
 */
package com.solberix.dashboard.api.bean.widget.control.number;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberControlOptions {
    private NumberControlTextOptions textOptions;

    public NumberControlTextOptions getTextOptions() {
        return textOptions;
    }

    public void setTextOptions(NumberControlTextOptions textOptions) {
        this.textOptions = textOptions;
    }
}
