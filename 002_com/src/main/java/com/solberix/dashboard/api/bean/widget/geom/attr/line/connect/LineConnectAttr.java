/*
 * Line connection settings bound to JSON by Jackson: an optional radar-conversion pair, a line
 * style and a marker flag. Unknown keys are skipped on read and null objects are left out on
 * write.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.line.connect;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LineConnectAttr extends AesAttr {

    private Convert2Radar convert2Radar;
    private LineStyleAttr line;
    /**
     * Starts true and, as a primitive, is always written; getMarker and setMarker map to "marker"
     * even though the setter's parameter is named node.
     */
    private boolean marker = true;

    public Convert2Radar getConvert2Radar() {
        return convert2Radar;
    }

    public void setConvert2Radar(Convert2Radar convert2Radar) {
        this.convert2Radar = convert2Radar;
    }

    public LineStyleAttr getLine() {
        return line;
    }

    public void setLine(LineStyleAttr line) {
        this.line = line;
    }

    public boolean getMarker() {
        return marker;
    }

    public void setMarker(boolean node) {
        marker = node;
    }
}
