/*
 * Checks a field's type code by finding the field through the widget cell layer and testing the
 * code against a predicate fixed at construction. The private constructor leaves the three static
 * factories as the only way to build one, each binding a predicate that matches a single code.
 * Every call repeats the lookup: find the table holding the field without an authority check, then
 * the field in that table, then test its type. A missing table, a missing field or any exception
 * logs an error and gives false.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;
import java.util.function.Predicate;

public class DimensionTypeCheckerImpl implements DimensionTypeChecker {
    private Predicate<Integer> typeChecker;

    private DimensionTypeCheckerImpl(Predicate<Integer> typeChecker) {
        this.typeChecker = typeChecker;
    }

    // field type codes: 32 number, 16 string, 48 date
    public static DimensionTypeChecker number() {
        // Example: a field of type 32 passes this checker and fails string() and date(); a null
        // boxed type would throw while unboxing and be caught below as false.
        return new DimensionTypeCheckerImpl(type -> type == 32);
    }

    public static DimensionTypeChecker string() {
        return new DimensionTypeCheckerImpl(type -> type == 16);
    }

    public static DimensionTypeChecker date() {
        return new DimensionTypeCheckerImpl(type -> type == 48);
    }

    @Override
    public boolean checkDimensionType(String fieldId) {
        try {
            Optional<FineBusinessTable> tableOptional = WidgetCellCreator.getCellProviderByField(fieldId)
                    .analysisTableCell().getSingleTableByFineFieldIdWithoutAuth(fieldId);
            if (!tableOptional.isPresent()) {
                FineLoggerFactory.getLogger().error("cannot find table by field: {}", fieldId);
                return false;
            }
            Optional<FineBusinessField> fieldOptional = tableOptional.get().getFields().stream()
                    .filter(i -> CompareUtils.isEqual(fieldId, i.getId()))
                    .findFirst();
            if (!fieldOptional.isPresent()) {
                FineLoggerFactory.getLogger().error("not exist field : {}", fieldId);
                return false;
            }
            return typeChecker.test(fieldOptional.get().getType());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Find Table Error By Id: {}", fieldId);
            return false;
        }
    }
}
