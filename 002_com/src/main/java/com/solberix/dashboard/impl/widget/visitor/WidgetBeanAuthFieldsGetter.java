/*
 * Works out which field ids of a table widget the current user may see. Candidate fields come from
 * the widget's new fields, then its own fields, then the fields given to the constructor. A null
 * user id returns them all unchecked. A controller widget checks the fields against every table
 * its view dimensions point at, and any other widget checks them against its single named table. A
 * plain field passes when the user's filtered copy of the table holding it still lists its id, and
 * a calculated field passes only when each target it names resolves and passes, checked
 * recursively.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.utils.TableBeanUtils;
import com.solberix.exception.MissBaseTargetException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class WidgetBeanAuthFieldsGetter {
    /**
     * User whose filtered copy of each table decides which fields survive.
     */
    private final FineAuthorityUser authorityUser;

    /**
     * Ids of fields in use; an unresolved target only raises MissBaseTargetException when the
     * calculated field naming it is in this list.
     */
    private List<String> usedFieldIds = new ArrayList<>();

    /**
     * Extra fields appended after the widget's own fields on every call, so they are both
     * candidates and possible calculation targets.
     */
    private List<WidgetBeanField> orgFields = new ArrayList<>();

    /**
     * Widget ids; a calculated field's target found here is taken as a controller reference, not a
     * missing field.
     */
    private Set<String> controllerKeys = new HashSet<>();

    public WidgetBeanAuthFieldsGetter(List<String> usedFieldIds,
                                      List<WidgetBeanField> orgFields,
                                      FineAuthorityUser authorityUser,
                                      Map<String, WidgetBean> widgetIdMap) {
        this.authorityUser = authorityUser;
        // Null or empty arguments keep the empty defaults, so the rest of the class never
        // null-checks these three fields.
        if (CollectionUtils.isNotEmpty(orgFields)) {
            this.orgFields = orgFields;
        }
        if (CollectionUtils.isNotEmpty(usedFieldIds)) {
            this.usedFieldIds = usedFieldIds;
        }
        if (CollectionUtils.isNotEmptyMap(widgetIdMap)) {
            this.controllerKeys = widgetIdMap.keySet();
        }
    }


    /**
     * Same field gathering as getTableAuthFields but with no permission check; ids shared by
     * several sources collapse into one entry of the set.
     */
    public Set<String> getTableFieldsWithoutAuth(TableWidgetBean widgetBean) {
        List<WidgetBeanField> allFields = getWidgetBeanFields(widgetBean);
        return allFields.stream()
                .map(WidgetBeanField::getId)
                .collect(Collectors.toSet());
    }

    public Set<String> getTableAuthFields(TableWidgetBean widgetBean) throws FineEngineException {
        List<WidgetBeanField> allFields = getWidgetBeanFields(widgetBean);
        String userId = widgetBean.getUserId();
        // Without a user id every gathered field is returned, the same as
        // getTableFieldsWithoutAuth.
        if (userId == null) {
            return allFields.stream()
                    .map(WidgetBeanField::getId)
                    .collect(Collectors.toSet());
        }
        int type = widgetBean.getType();
        // Controllers are checked per table reached through their dimensions; every other widget
        // type is checked against the widget's own table name.
        if (TableBeanUtils.isController(type)) {
            return getControllerWidgetFieldSet(widgetBean, allFields);
        }
        return getGroupWidgetFieldSet(widgetBean, allFields);

    }

    private Set<String> getControllerWidgetFieldSet(TableWidgetBean widgetBean,
                                                    List<WidgetBeanField> allFields) throws FineEngineException {
        // Table names come from the dimensions' field ids; null dimensions and field ids with no
        // known table are dropped, and the set removes repeated tables. Example: dimensions on
        // fields of tables A, A and B check the fields once against A and once against B, and the
        // result is the union of both.
        Map<String, WidgetDimensionBean> widgetDimensionBeanMap = getDimensions(widgetBean);
        Set<String> tableNameSet = widgetDimensionBeanMap.entrySet()
                .stream()
                .filter(x -> x.getValue() != null)
                .map(Map.Entry::getValue)
                .map(WidgetDimensionBean::getFieldId)
                .map(DashboardCellCreator.table()::getTableNameByFieldId)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toSet());
        Set<String> set = new HashSet<>();
        for (String tableName : tableNameSet) {
            CollectionUtils.putAllIfNotNull(set, getControllerWidgetFields(allFields, tableName));
        }
        return set;

    }

    private Set<String> getControllerWidgetFields(List<WidgetBeanField> allFields,
                                                  String tableName) throws FineEngineException {
        Optional<FineBusinessTable> originTableOptional = DashboardCellCreator.table().getAnalysisBusinessTable(tableName);
        // A table name the analysis layer does not know contributes no fields rather than failing
        // the whole controller.
        if (!originTableOptional.isPresent()) {
            return new HashSet<>();
        }
        FineBusinessTable originTable = originTableOptional.get();
        Optional<FineBusinessTable> userTable = DashboardCellCreator.table().getBusinessTableWithUser(originTable.getName(), authorityUser);
        // When the user has no copy of the table, none of its fields are allowed; otherwise each
        // field is judged against the original and the user's copy.
        return userTable.map(fineBusinessTable -> allFields.stream()
                .filter(field -> isWidgetFieldAllowed(field, allFields, originTable, fineBusinessTable))
                .map(WidgetBeanField::getId)
                .collect(Collectors.toSet())).orElseGet(HashSet::new);

    }

    private Map<String, WidgetDimensionBean> getDimensions(TableWidgetBean widgetBean) {
        // LinkedHashMap keeps the view's dimension order; a view key missing from the widget's
        // dimension map is stored with a null value, which the caller filters out.
        Map<String, WidgetDimensionBean> dimensionMap = new LinkedHashMap<>();
        List<String> viewDimension = widgetBean.getView().getDimension();
        if (CollectionUtils.isNotEmpty(viewDimension)) {
            viewDimension.forEach(key -> {
                WidgetDimensionBean bean = dimensionMap.put(key, widgetBean.getDimensions().get(key));
            });
        }
        return dimensionMap;
    }

    private Set<String> getGroupWidgetFieldSet(TableWidgetBean widgetBean, List<WidgetBeanField> allFields) throws FineEngineException {
        String tableName = widgetBean.getTableName();
        // Each failed step, whether no table name, an unknown table or no user copy, falls through
        // to the empty set.
        if (!NullUtils.isNull(tableName)) {
            Optional<FineBusinessTable> originTable = DashboardCellCreator.table().getAnalysisBusinessTable(widgetBean.getTableName());
            if (originTable.isPresent()) {
                Optional<FineBusinessTable> userTable = DashboardCellCreator.table().getBusinessTableWithUser(widgetBean.getTableName(), authorityUser);
                if (userTable.isPresent()) {
                    return allFields.stream()
                            .filter(field -> isWidgetFieldAllowed(field, allFields, originTable.get(), userTable.get()))
                            .map(WidgetBeanField::getId)
                            .collect(Collectors.toSet());
                }
            }
        }
        return new HashSet<>();
    }

    private List<WidgetBeanField> getWidgetBeanFields(TableWidgetBean widgetBean) {
        // Order matters: getFieldById returns the first match, so a new field shadows a widget
        // field or constructor field with the same id.
        List<WidgetBeanField> allFields = new ArrayList<>();
        List<WidgetBeanField> newFields = widgetBean.getNewFields();
        if (newFields != null) {
            allFields.addAll(newFields);
        }
        List<WidgetBeanField> fields = widgetBean.getFields();
        if (fields != null) {
            allFields.addAll(fields);
        }
        allFields.addAll(orgFields);
        return allFields;
    }

    private boolean isWidgetFieldAllowed(WidgetBeanField field, List<WidgetBeanField> allFields,
                                         FineBusinessTable originTable, FineBusinessTable userTable) {
        // Any field with target ids is treated as calculated, and its own source or id is never
        // checked.
        if (field.getTargetIds() != null) {
            return isCalculateFieldAllowed(field, allFields, originTable, userTable);
        }
        // The source names the underlying table field; the field's own id is the fallback, and a
        // field with neither is refused.
        String id = field.getSource() ==null ? field.getId() : field.getSource();
        if (id != null) {
            return isCountOrTargetName(id) || isFieldAllowed(id, originTable, userTable);
        }
        return false;
    }

    private boolean isCalculateFieldAllowed(WidgetBeanField field,
                                            List<WidgetBeanField> allFields,
                                            FineBusinessTable originTable,
                                            FineBusinessTable userTable) {
        // An empty target list passes. A target that resolves to a field must pass in turn, and
        // one failing target rejects the whole field.
        for (String targetId : field.getTargetIds()) {
            WidgetBeanField targetField = getFieldById(targetId, allFields);
            if (targetField != null) {
                if (!isWidgetFieldAllowed(targetField, allFields, originTable, userTable)) {
                    return false;
                }
                continue;
            }
            // a used calculated field refers to a target that is neither a field nor a controller
            if (!controllerKeys.contains(targetId) && usedFieldIds.contains(field.getId())) {
                throw new MissBaseTargetException();
            }
        }
        return true;

    }

    /**
     * Two reserved ids that are always allowed without consulting any table.
     */
    private boolean isCountOrTargetName(String id) {
        return AssistUtils.equals(id, "__count_field_id__")
                || AssistUtils.equals(id, "__target_name_field_id__");
    }

    /**
     * Linear search over the gathered fields; returns null when no id matches.
     */
    private WidgetBeanField getFieldById(String targetId, List<WidgetBeanField> allFields) {
        for (WidgetBeanField field : allFields) {
            if (CompareUtils.isEqual(field.getId(), targetId)) {
                return field;
            }
        }
        return null;
    }

    private boolean isFieldAllowed(String source, FineBusinessTable originTable, FineBusinessTable userTable) {
        // Permission means the user-filtered copy of the table that holds the field still lists the
        // field id: a related table's field is checked against the user's copy of that table.
        if (isExtraField(source)) {
            return true;
        }
        // A field found in the widget's own table is judged by the user's copy of that table;
        // otherwise the table named by the field id is looked up. Example: a field of related
        // table B on a widget over table A passes only if the user's copy of B lists it.
        FineBusinessTable holder = getFieldFromTable(originTable, source) == null ? getUserTableOfField(source) : userTable;
        return holder != null && hasPermission(getFieldFromTable(holder, source));

    }

    /**
     * The user's copy of the table named by the field id, or null when the user may not use that
     * table.
     */
    private FineBusinessTable getUserTableOfField(String fieldId) {
        // A field id that maps to no table also yields null, so the field is refused.
        Optional<String> tableName = DashboardCellCreator.table().getTableNameByFieldId(fieldId);
        try {
            return tableName.isPresent() ? DashboardCellCreator.table().getBusinessTableWithUser(tableName.get(), authorityUser).orElse(null) : null;
        } catch (FineEngineException e) {
            // the user may not use the table, or it is absent: none of its fields is allowed
            return null;
        }
    }

    private boolean isExtraField(String source) {
        return isCountOrTargetName(source);
    }

    private boolean hasPermission(FineBusinessField userField) {
        return userField != null;
    }

    private FineBusinessField getFieldFromTable(FineBusinessTable originTable, String source) {
        // Returns the first field whose id equals the source, or null when the table has no fields
        // or none match.
        List<FineBusinessField> fields = originTable.getFields();
        FineBusinessField matchField = null;
        if (CollectionUtils.isNotEmpty(fields)) {
            for (FineBusinessField field : fields) {
                if (AssistUtils.equals(field.getId(), source)) {
                    matchField = field;
                    break;
                }
            }
        }
        return matchField;
    }
}
