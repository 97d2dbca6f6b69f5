/*
 * Runs a field-uniqueness check through an optional plugin processor looked up by name from
 * ExtraClassManager. If the lookup throws or finds nothing, check does nothing.
 */
package com.solberix.spider.utils;

import com.solberix.spider.api.FieldCheckInfo;
import com.solberix.spider.api.FieldUniqueCheckProcessor;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;

import java.util.Optional;

public class FieldUniqueCheckUtils {
    public static void check(FieldCheckInfo fieldCheckInfo) {
        getFieldUniqueCheckProcessor().ifPresent(p -> p.check(fieldCheckInfo));
    }

    private static Optional<FieldUniqueCheckProcessor> getFieldUniqueCheckProcessor() {
        try {
            return Optional.ofNullable(ExtraClassManager.getInstance().getSingle("FieldUniqueCheckProcessor"));
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().info("load FieldUniqueCheckProcessor plugin fail...", t.getMessage());
            return Optional.empty();
        }
    }
}
