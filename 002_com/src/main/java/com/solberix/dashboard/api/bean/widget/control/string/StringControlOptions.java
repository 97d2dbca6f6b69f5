/*
 * Wraps a single text options object for string controls; when JSON is read, unknown properties
 * are ignored instead of failing.
 */
package com.solberix.dashboard.api.bean.widget.control.string;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StringControlOptions {

    /**
     * Null until set.
     */
    private StringControlTextOptions textOptions;

    public StringControlTextOptions getTextOptions() {
        return textOptions;
    }

    public void setTextOptions(StringControlTextOptions textOptions) {
        this.textOptions = textOptions;
    }


}
