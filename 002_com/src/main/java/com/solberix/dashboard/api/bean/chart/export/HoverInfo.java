/*
 * Carries what a hover hit reported from the Nashorn script side: the geometry index, plus script
 * objects for the hit instance, its data row and its targets. getInstance flattens the instance
 * into a Java map of its type, its shape and a six-number transform, so callers need not handle
 * script mirrors for those values.
 */
package com.solberix.dashboard.api.bean.chart.export;

import com.fr.general.GeneralUtils;

import java.util.HashMap;
import java.util.Map;

import jdk.nashorn.api.scripting.ScriptObjectMirror;
import jdk.nashorn.internal.runtime.ScriptRuntime;

public class HoverInfo {
    private int geomIndex;
    private ScriptObjectMirror instance;
    private ScriptObjectMirror row;
    private ScriptObjectMirror targets;

    public ScriptObjectMirror getTargets() {
        return this.targets;
    }

    public void setTargets(ScriptObjectMirror targets) {
        this.targets = targets;
    }

    public int getGeomIndex() {
        return this.geomIndex;
    }

    public void setGeomIndex(int geomIndex) {
        this.geomIndex = geomIndex;
    }

    /**
     * A missing instance yields an empty map rather than null; type and shape are stored exactly
     * as the script members return them.
     */
    public Map<String, Object> getInstance() {
        Map<String, Object> result = new HashMap<String, Object>();
        if (this.instance == null) {
            return result;
        }
        result.put("type", this.instance.getMember("type"));
        result.put("shape", this.instance.getMember("shape"));
        result.put("transform", getTransform(this.instance));
        return result;
    }

    public void setInstance(ScriptObjectMirror instance) {
        this.instance = instance;
    }

    public ScriptObjectMirror getRow() {
        return this.row;
    }

    public void setRow(ScriptObjectMirror row) {
        this.row = row;
    }

    /**
     * Reads members "0" to "5" of the script's transform as floats; a transform that is absent
     * starts and stays at the identity {1, 0, 0, 1, 0, 0}.
     */
    public static float[] getTransform(ScriptObjectMirror instance) {
        float[] transform = new float[]{1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
        Object transMem = instance.getMember("transform");
        // Checks for both Java null and the script's undefined value before casting to a mirror.
        if (transMem == null || transMem == ScriptRuntime.UNDEFINED) return transform;
        ScriptObjectMirror trans = (ScriptObjectMirror) transMem;
        for (int i = 0, len = transform.length; i < len; i++) {
            // Each element goes through GeneralUtils.objectToNumber, so for example a transform
            // [2, 0, 0, 2, 10, 5] becomes 2f, 0f, 0f, 2f, 10f, 5f.
            transform[i] = GeneralUtils.objectToNumber(trans.getMember(i + "")).floatValue();
        }
        return transform;
    }
}
