/*
 * Parses HTML containing one span against a default Arial style built with 14, then reads the font
 * size of the style stored under key "1".
 */
package com.solberix.dashboard.api.bean.chart;

import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RichTextParserTest {

    private int size(String html) {
        RichText rich = new RichTextParser().parse(html, new FontStyle("#000", "Arial", 14));
        return rich.getRichStyle().get("1").getFontSize();
    }

    @Test
    public void fontSizeInOtherUnits() {
        // 9pt is expected to give 12, since one point is 4/3 of a pixel. em, percent and the font
        // size attribute are all expected to give 14.
        assertEquals(12, size("<span style=\"font-size: 9pt\">a</span>"));
        assertEquals(14, size("<span style=\"font-size: 1.5em\">a</span>"));
        assertEquals(14, size("<span style=\"font-size: 120%\">a</span>"));
        assertEquals(14, size("<font size=\"7\">a</font>"));
    }
}
