/*
 * Answers, through a DataBarValueVisitor, whether a data bar bound points at another target and
 * which target id it points at. Null and custom values are handled alike: needExpand returns false
 * and getExpandTargetId returns null. A target-based value gives true and its own target id.
 */
package com.solberix.dashboard.impl.widget.targets.bar;

import com.solberix.dashboard.api.widget.targets.bar.CustomDataBarValue;
import com.solberix.dashboard.api.widget.targets.bar.DataBarValue;
import com.solberix.dashboard.api.widget.targets.bar.DataBarValueVisitor;
import com.solberix.dashboard.api.widget.targets.bar.TargetDataBarValue;

public class DataBarUtils {
    public static boolean needExpand(DataBarValue value) {
        if (null == value) {
            return false;
        }
        return value.accept(new DataBarValueVisitor<Boolean>() {
            @Override
            public Boolean visit(CustomDataBarValue value) {
                return false;
            }

            @Override
            public Boolean visit(TargetDataBarValue value) {
                return true;
            }
        });
    }

    /**
     * DataBarTargetExpander calls this only after needExpand returned true for the same value, so
     * there the null results are not reached.
     */
    public static String getExpandTargetId(DataBarValue value) {
        if (null == value) {
            return null;
        }
        return value.accept(new DataBarValueVisitor<String>() {
            @Override
            public String visit(CustomDataBarValue value) {
                return null;
            }

            @Override
            public String visit(TargetDataBarValue value) {
                return value.getTargetId();
            }
        });
    }
}
