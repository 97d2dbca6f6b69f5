/*
 * Singleton holding the format script path. It extends no web component type, so it cannot appear
 * in an Atom reference array.
 */
package com.solberix.conf.internalimp.component;

import com.fr.web.struct.category.ScriptPath;

public class FormatComponent {
    /**
     * 定义需要使用该组件的组件
     */
    public static final FormatComponent KEY = new FormatComponent();

    private FormatComponent() {

    }

    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/format.min.js");
    }
}
