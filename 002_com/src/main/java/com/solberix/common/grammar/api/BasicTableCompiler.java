/*
 * Checks a basic table's configuration steps once and caches the outcome. run first compares the
 * configured fields with the source fields by name, then seeds GrammarPipeChecker with the source
 * fields and a LocalCheckService built over that same list. Field misses are merged into the first
 * step's result, and each step result is wrapped in an InvalidOperatorBean. Either public method
 * triggers run on its first call, and later calls reuse the cached state.
 */
package com.solberix.common.grammar.api;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.bean.configuration.table.grammar.InvalidOperatorBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.grammar.api.analysis.AnalysisTableInfoContext;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.api.analysis.TableAvailableStatus;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckResult;
import com.solberix.common.grammar.impl.analysis.GrammarPipeChecker;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldInfo;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldService;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Grammar check of a basic table (database, SQL, Excel, server table) with configuration steps.
 * The configured fields are compared with the fields the data source now gives, by name: a
 * configured field the source lost is missing, one whose type changed is a type change. The
 * steps then run on the source fields (see GrammarPipeChecker). Lookups that need other tables
 * are not available here and count as found.
 */
public class BasicTableCompiler {
    private final List<OperatorBean> operators;
    private final List<FineBusinessField> engineFields;
    private final List<FineBusinessField> confFields;
    /**
     * Null until run finishes; the public methods use it as the already-run flag.
     */
    private List<InvalidOperatorBean> checked;
    private boolean compileError;

    public BasicTableCompiler(List<OperatorBean> operators, List<FineBusinessField> engineFields, List<FineBusinessField> confFields) {
        // Null lists become empty ones, so the loops in run and compareFields never meet a null
        // list; null entries inside a list are skipped there instead.
        this.operators = null == operators ? Collections.<OperatorBean>emptyList() : operators;
        this.engineFields = null == engineFields ? Collections.<FineBusinessField>emptyList() : engineFields;
        this.confFields = null == confFields ? Collections.<FineBusinessField>emptyList() : confFields;
    }

    /**
     * One entry per configuration step. The field comparison is reported on the first step.
     */
    public List<InvalidOperatorBean> grammarCheck() {
        // Later calls return this same list, so changes a caller makes to it are seen by the next
        // caller.
        if (null == checked) {
            run();
        }
        return checked;
    }

    /**
     * Whether the source lost or retyped a configured field, or any step found something
     * missing.
     */
    public boolean isCompileError() {
        // compileError is read only after run has set it, never as its default false before the
        // check.
        if (null == checked) {
            run();
        }
        return compileError;
    }

    private void run() {
        List<MissFieldInfo> fieldMisses = compareFields();
        // Steps are checked against what the source now gives, not against the configured fields.
        List<GrammarCheckFieldInfo> start = new ArrayList<>();
        for (FineBusinessField field : engineFields) {
            if (null != field) {
                start.add(GrammarCheckFieldInfo.create(field.getName(), field.getId(), field.getType()));
            }
        }
        GrammarPipeCheckResult startResult = GrammarPipeCheckResult.create(new GrammarCheckFieldService(start));
        // The service and the start result share one list, so getBusinessField finds exactly the
        // fields the pipe starts with.
        GrammarPipeCheckContext context = GrammarPipeCheckContext.createContext(new LocalCheckService(start), new AnalysisTableInfoContext(false, false));
        List<GrammarCheckResultBean> results = new GrammarPipeChecker(context).check(operators, startResult);
        // Field misses go ahead of the first step's own misses; when there are no step results
        // they are attached nowhere, yet compileError below still counts them.
        if (!results.isEmpty() && !fieldMisses.isEmpty()) {
            results.get(0).getMissFieldInfo().addAll(0, fieldMisses);
        }
        // For example, a configured field "amount" the source no longer has makes this true even
        // when every step is clean.
        compileError = !fieldMisses.isEmpty() || GrammarPipeChecker.hasMissInfo(results);
        checked = new ArrayList<>();
        for (GrammarCheckResultBean result : results) {
            InvalidOperatorBean invalid = new InvalidOperatorBean();
            invalid.setInvalidInfo(result);
            checked.add(invalid);
        }
    }

    /**
     * Each configured field takes the first source field with an equal name, so later duplicates
     * of a name are ignored. A type of 0 on either side is not compared: configured 3 against
     * source 0 reports nothing, while 3 against 5 reports a type change carrying 5.
     */
    private List<MissFieldInfo> compareFields() {
        List<MissFieldInfo> misses = new ArrayList<>();
        for (FineBusinessField conf : confFields) {
            if (null == conf) {
                continue;
            }
            FineBusinessField engine = null;
            for (FineBusinessField candidate : engineFields) {
                if (null != candidate && AssistUtils.equals(candidate.getName(), conf.getName())) {
                    engine = candidate;
                    break;
                }
            }
            if (null == engine) {
                // A lost field keeps its configured id, name and type.
                misses.add(MissFieldInfo.createNormal(conf.getId(), conf.getName(), conf.getType()));
            } else if (engine.getType() != 0 && conf.getType() != 0 && engine.getType() != conf.getType()) {
                // The id and name stay the configured ones; only the type comes from the source.
                misses.add(MissFieldInfo.createTypeChange(conf.getId(), conf.getName(), engine.getType()));
            }
        }
        return misses;
    }

    /**
     * Lookups for a table checked on its own: fields are the source fields, other tables are
     * taken as available, relations and paths as present, and formulas as valid with an unknown
     * type (they are checked when the table is saved).
     */
    private static final class LocalCheckService implements GrammarPipeCheckConfigService {
        /**
         * Captures the text between "${" and the next "}", so "${a}" yields a and "${}" yields an
         * empty id.
         */
        private static final Pattern FIELD_REFERENCE = Pattern.compile("\\$\\{([^}]*)\\}");
        private final List<GrammarCheckFieldInfo> fields;

        LocalCheckService(List<GrammarCheckFieldInfo> fields) {
            this.fields = fields;
        }

        @Override
        public FineBusinessField getBusinessField(@NotNull String fineFieldId) throws FineEngineException {
            // Linear search by id; each hit returns a new FineBusinessField holding only id, name
            // and type.
            for (GrammarCheckFieldInfo field : fields) {
                if (AssistUtils.equals(fineFieldId, field.getFieldId())) {
                    FineBusinessField businessField = new FineBusinessField();
                    businessField.setId(field.getFieldId());
                    businessField.setName(field.getFieldName());
                    businessField.setType(field.getFieldType());
                    return businessField;
                }
            }
            // An id outside the source fields fails the lookup instead of returning null.
            throw new FineFieldAbsentException("field {} is absent", fineFieldId);
        }

        @Override
        public FineBusinessTable getBusinessTableByFieldId(@NotNull String fieldId) throws FineEngineException {
            // Both table lookups always throw, so a step that asks for another table by field or
            // table id gets FineTableAbsentException.
            throw new FineTableAbsentException("table of field {} is not known to a single table check", fieldId);
        }

        @Override
        public FineBusinessTable getBusinessTableByTableId(@NotNull String tableId) throws FineEngineException {
            throw new FineTableAbsentException("table {} is not known to a single table check", tableId);
        }

        @Override
        public boolean isRelationExist(@NotNull List<String> fromFineFieldIds, @NotNull List<String> toFineFieldIds) {
            // These three answer positively for any input, so this service never reports a
            // relation, path or table availability problem.
            return true;
        }

        @Override
        public boolean isPathExistBetweenTable(String primaryTableName, String attachTableName) {
            return true;
        }

        @Override
        public TableAvailableStatus getTableAvailableStatus(@NotNull String fineTableId, AnalysisTableInfoContext infoContext) {
            return TableAvailableStatus.NORMAL;
        }

        @Override
        public FormulaValidationDTO checkFormula(String expression, Function<String, Integer> fieldIdToTypeFunction) {
            // Expression and function are ignored; every formula is valid with type 0.
            return FormulaValidationDTO.createValid(0);
        }

        @Override
        public List<String> getFieldIdsFromFormula(String expression) {
            // The set drops repeats but keeps first-seen order: "${a}+${b}+${a}" gives [a, b], and
            // a null expression gives an empty list.
            Set<String> ids = new LinkedHashSet<>();
            if (null != expression) {
                Matcher matcher = FIELD_REFERENCE.matcher(expression);
                while (matcher.find()) {
                    ids.add(matcher.group(1));
                }
            }
            return new ArrayList<>(ids);
        }
    }
}
