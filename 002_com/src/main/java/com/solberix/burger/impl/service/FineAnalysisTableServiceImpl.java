/*
 * Backs the analysis-table editor. It builds previews of an operator chain, lists column values
 * for filters and grouping, finds numeric ranges, creates default new tables, lists packages and
 * validates formulas. Most calls turn the incoming AnalysisTableBean into a FineAnalysisTable with
 * BeanToTableVisitor and pass it to cells from SpiderCellCreator's provider: the edit-conf cell
 * for field metadata, the edit-cache cell for row data and the data cell for min/max values. A
 * preview runs the grammar check on the full chain, trims the bean to the selected step, then
 * fetches fields and data. Engine failures become per-operator invalid info and a calculate-error
 * flag instead of exceptions. Several methods replace the operator list on the bean they receive,
 * so a caller that reuses the bean sees the trimmed list.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.formula.FormulaExpressionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaValidationBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.DSOutOfBoundsInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.bean.configuration.table.grammar.InvalidOperatorBean;
import com.solberix.burger.api.bean.configuration.table.limit.ConfLimitBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.burger.api.request.configuration.table.etl.StringFilterValueRequestItem;
import com.solberix.burger.api.response.configuration.data.AnalysisColumnValueResult;
import com.solberix.burger.api.response.configuration.data.AnalysisPreViewResult;
import com.solberix.burger.api.response.configuration.data.ColumnDataResponseBean;
import com.solberix.burger.api.response.configuration.data.ColumnDataSearchResultResponseBean;
import com.solberix.burger.api.response.configuration.data.FineUsedField;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseItemBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.burger.api.service.FineAnalysisTableService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.grammar.impl.SpiderGrammarPipeCheckConfigService;
import com.solberix.burger.impl.grammar.OperatorBeanFieldNameCheckVisitor;
import com.solberix.burger.impl.helper.BeanToTableVisitor;
import com.solberix.burger.impl.helper.SimplePageInfoBeanHelper;
import com.solberix.burger.impl.service.analysis.AddOutOfBoundsInfoHelper;
import com.solberix.burger.impl.service.analysis.AddOutOfMaxSizeExceptionInfoHelper;
import com.solberix.burger.impl.service.analysis.AnalysisTableServiceHelper;
import com.solberix.burger.impl.service.analysis.MedianDistinctInfoHelper;
import com.solberix.burger.impl.service.helper.AnalysisColumnValueResultHelper;
import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.burger.impl.service.helper.FineDataPrepareUtils;
import com.solberix.burger.impl.service.helper.MissFieldInfoChecker;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.common.api.cell.etl.AnalysisTableEditConfCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.helper.ConfPageBuildHelper;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.transform.CommonDataTransformManager;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.grammar.FineGrammarCheckException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.common.grammar.api.analysis.AnalysisTableInfoContext;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.api.compiler.AnalysisTableCompiler;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.DSFastDistinctMedianException;
import com.solberix.exception.EngineException;
import com.solberix.exception.MemoryErrorException;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.exception.OutOfMaxSizeException;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds no fields: every method fetches the cells it needs from the provider at call time, so no
 * state is shared between calls on this instance.
 */
@Service
public class FineAnalysisTableServiceImpl implements FineAnalysisTableService {

    /**
     * 获取运算的预览结果及字段，带权限控制
     *
     * @param bean           分析表运算
     * @param limit          页码信息
     * @param authorityUser  用户
     */
    @Override
    public AnalysisPreViewResult getOperationPreViewPageResultWithAuth(AnalysisTableBean bean, ConfLimitBean limit, UserAuthority authorityUser)
            throws Exception {
        // Passes null for the transfer-name list, so processOperationResult falls back to the old
        // field names it computes itself; withData is true, so rows and page info are filled.
        return processOperationResult(bean, ConfPageBuildHelper.parseLimitInfo(limit), authorityUser, null, true);
    }

    /**
     * 获取基本的字段信息，不包含预览数据
     */
    @Override
    public AnalysisPreViewResult getOperationPreViewFieldsWithAuth(AnalysisTableBean bean, UserAuthority authorityUser) throws Exception {
        // The cell is fetched here only to compute old names and refresh operators;
        // processOperationResult fetches its own.
        AnalysisTableEditConfCell analysisTableEditConfCell = etlEditConfCell();
        // Old names are read from the bean before its operators are refreshed, and are later
        // passed as the transfer-name source, so transfer names come from the pre-refresh chain
        // even though processOperationResult recomputes old names from the refreshed bean.
        List<String> allOldFieldNames = getAllOldFieldNames(bean, analysisTableEditConfCell, authorityUser);
        // The bean's operators are replaced by the refreshed list the edit-conf cell derives from
        // the converted table, the old names and the user.
        bean.setOperators(analysisTableEditConfCell.getRefreshedBeans(new BeanToTableVisitor().visit(bean), allOldFieldNames, authorityUser));
        return processOperationResult(bean, ConfPageBuildHelper.createSimpleLimitInfo(5000), authorityUser, allOldFieldNames, false);
    }

    /**
     * 产生运算结果
     * withData为true时同时获取预览数据，否则返回运算节点及无权限字段
     */
    private AnalysisPreViewResult processOperationResult(AnalysisTableBean bean, ConfLimitInfo confLimitInfo, UserAuthority authorityUser, List<String> namesForCreateTransferName, boolean withData)
            throws Exception {
        // May swap in a super authority when an admin opens another user's analysis table; every
        // later lookup in this method uses the swapped value.
        authorityUser = getAuthorityUser(bean.getName(), authorityUser);
        AnalysisTableEditConfCell analysisTableEditConfCell = etlEditConfCell();
        AnalysisPreViewResult preViewResult = new AnalysisPreViewResult();
        // 不获取数据时返回运算节点
        if (!withData) {
            // Captured before the bean is trimmed to the active operators, so the response carries
            // the full chain the client sent.
            preViewResult.setOperators(bean.getOperators());
        }
        // Computed with the possibly swapped authority, which can differ from the names the caller
        // computed with its own authority.
        List<String> allOldFieldNames = getAllOldFieldNames(bean, analysisTableEditConfCell, authorityUser);
        if (namesForCreateTransferName == null) {
            namesForCreateTransferName = allOldFieldNames;
        }
        preViewResult.setAllFieldIds(getAllFieldIds(bean, analysisTableEditConfCell, authorityUser));
        preViewResult.setAllFieldNames(getAllFieldNames(bean, analysisTableEditConfCell, authorityUser));
        // The untrimmed list is kept because the bean's operators are replaced below, and
        // usedNames must still cover every operator.
        List<OperatorBean> orgOperatorBeans = bean.getOperators();
        // The grammar check runs on the full chain before trimming, so invalid entries exist for
        // steps past the selected one; the exception handlers rely on this to mark later steps.
        List<InvalidOperatorBean> invalidOperatorBeans = getInvalidOperatorBeans(bean);
        preViewResult.setInvalidOperators(invalidOperatorBeans);
        // Keeps operators 0 through the selected index inclusive; see getActiveOperatorBeans for
        // the clamping.
        bean.setOperators(getActiveOperatorBeans(bean, orgOperatorBeans));
        // Built after trimming, so the table holds only the active operators and the preview
        // reflects the selected step.
        FineAnalysisTable table = new BeanToTableVisitor().visit(bean);
        // Read before any data fetch, because getPreViewResult changes the limit type when this is
        // false.
        boolean quickAnalysis = analysisTableEditConfCell.isQuickAnalysisWithoutAuth(table);
        // With no active operators, fields, preFields, usedNames and data are all skipped; the
        // result then carries only ids, names, fieldsMap, the quick flag and, without data, the
        // operators.
        if (CollectionUtils.isNotEmpty(table.getOperatorBeans())) {
            List<FineBusinessField> preFields = getPreFields(table, analysisTableEditConfCell, authorityUser);
            // Runs only when there are more invalid entries than the selected index. The checker
            // gets entries 0 to selected-1, the steps before the selected one. Example: selected 2
            // with 4 entries gives sublist(0,2), entries 0 and 1, and their missing-field info is
            // applied to preFields.
            if (CollectionUtils.isNotEmpty(invalidOperatorBeans) && invalidOperatorBeans.size() > bean.getSelected()) {
                MissFieldInfoChecker missFieldInfoChecker = new MissFieldInfoChecker(invalidOperatorBeans.subList(0, bean.getSelected()));
                missFieldInfoChecker.setPreFieldsByInvalidOperators(preFields);
            }
            // On failure this sets calculateError and returns an empty list, so the data step
            // below still runs against zero fields.
            List<FineBusinessField> fields = getFields(preViewResult, table, analysisTableEditConfCell, allOldFieldNames, namesForCreateTransferName, authorityUser);
            if (withData) {
                // Returns null on any engine failure after recording it in preViewResult;
                // getPreviewResult then formats whatever came back.
                BIDetailResult result = getPreViewResult(preViewResult, confLimitInfo, quickAnalysis, authorityUser, table);
                getPreviewResult(confLimitInfo, preViewResult, fields, result);
            }
            preViewResult.setFields(fields);
            preViewResult.setPreFields(preFields);
            // Names from every original operator are merged through a HashSet and copied to a
            // list, so the order follows set iteration, not operator order.
            preViewResult.setUsedNames(new ArrayList<>(getUsedFields(orgOperatorBeans)));
        }
        preViewResult.setFieldsMap(bean.getFieldsMap());
        if (!withData) {
            // Pairs auth flags with the fields set above by position, so both must come from the
            // same trimmed table.
            preViewResult.setNoAuthFieldIds(getNoAuthFieldIds(table, authorityUser, analysisTableEditConfCell, preViewResult.getFields()));
        }
        preViewResult.setQuickAnalysis(quickAnalysis);
        return preViewResult;
    }

    /**
     * Returns the caller's authority unchanged unless the user info is present, the user is an
     * admin, and the table's package is a my-analysis package owned by a different user id; only
     * then is the super authority returned.
     */
    private UserAuthority getAuthorityUser(String tableName, UserAuthority authorityUser) {
        UserInfoOptional userInfoOptional = authorityUser.getUser().getOptional();
        if (userInfoOptional.isPresent()) {
            UserInfo userInfo = userInfoOptional.getNullable();
            if (userInfo.isAdmin()) {
                String userId = userInfo.getUserId();
                try {
                    // Looked up without authority checks so the owner can be read even when the
                    // admin lacks rights to the package.
                    Optional<FineBusinessPackage> packageOptional = SpiderCellCreator.getCellProvider().packageCell().getPackageByTableNameWithoutAuth(tableName);
                    // An absent package yields false and keeps the admin's own authority; flatMap
                    // with Optional.of acts as a plain map here.
                    boolean isOtherUsersAnalysisPackage = packageOptional.flatMap(businessPackage -> Optional.of(businessPackage.isMyAnalysis() && !CompareUtils.isEqual(userId, businessPackage.getOwner()))).orElse(false);
                    if (!isOtherUsersAnalysisPackage) {
                        return authorityUser;
                    }
                    return authorityUser.getHelper().getSuperAuthority();
                } catch (Throwable e) {
                    return authorityUser;
                }
            }
        }
        return authorityUser;
    }

    /**
     * Formats rows and builds page info from the engine result; any throwable leaves both null.
     * The calculate-error flag is not set here, so a formatting failure looks like missing data
     * rather than a failed calculation.
     */
    private void getPreviewResult(ConfLimitInfo confLimitInfo, AnalysisPreViewResult preViewResult, List<FineBusinessField> fields, BIDetailResult result) {
        try {
            preViewResult.setData(parseResult(result, fields));
            preViewResult.setPageInfo(SimplePageInfoBeanHelper.parsePageInfo(result, confLimitInfo.getConfPageInfo()));
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("get previewResult error", t);
            preViewResult.setData(null);
            preViewResult.setPageInfo(null);
        }
    }

    /**
     * 获取运算结果的第一列，并将其转化为List<Object>
     *
     * @param resultOptional 运算结果
     */
    private List<Object> firstColumnToList(Optional<BIDetailResult> resultOptional) {
        // Absent results and results with zero rows both give a new mutable list. Callers append
        // to the returned list, so it must never be immutable.
        if (!resultOptional.isPresent() || resultOptional.get().rowSize() == 0) {
            return new ArrayList<>();
        }
        BIDetailResult result = resultOptional.get();
        List<Object> objects = new ArrayList<>();
        // Consumes the result's iterator and keeps only the data of cell 0 in each row, because
        // the filter and group queries add the target field as the first column.
        while (result.hasNext()) {
            objects.add(result.next().get(0).getData());
        }
        return objects;
    }

    /**
     * 解析运算结果
     *
     * @param result 运算结果
     * @param fields 运算结果中的字段
     */
    private List<List<Object>> parseResult(BIDetailResult result, List<FineBusinessField> fields) {
        // A null result, which getPreViewResult returns on failure, gives an empty row list
        // instead of reaching the transformer.
        return result == null ? new ArrayList<>() : CommonDataTransformManager.getDetailTableResultTransformer(fields).getFormattedData(result);
    }

    /**
     * 获取所有的旧字段名
     *
     * @param bean    分析表
     */
    private List<String> getAllOldFieldNames(AnalysisTableBean bean, AnalysisTableEditConfCell manager, UserAuthority authorityUser) {
        // Each of the three name and id helpers converts the bean on its own and swallows failures
        // into an empty list, so one failed lookup never aborts the whole preview.
        try {
            FineAnalysisTable table = new BeanToTableVisitor().visit(bean);
            return manager.getAllOldFieldNames(table, authorityUser);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new ArrayList<>();
        }

    }

    /**
     * 获取所有字段的id
     *
     * @param bean          分析表
     */
    private List<String> getAllFieldIds(AnalysisTableBean bean, AnalysisTableEditConfCell manager, UserAuthority authorityUser) {
        try {
            FineAnalysisTable table = new BeanToTableVisitor().visit(bean);
            return manager.getAllHistoryFieldIds(table, authorityUser);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new ArrayList<>();
        }
    }

    /**
     * 获取所有字段的名字
     *
     * @param bean          分析表
     */
    private List<String> getAllFieldNames(AnalysisTableBean bean, AnalysisTableEditConfCell manager, UserAuthority authorityUser) {
        try {
            FineAnalysisTable table = new BeanToTableVisitor().visit(bean);
            return manager.getAllHistoryFieldNames(table, authorityUser);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new ArrayList<>();
        }
    }

    /**
     * 获取字段
     *
     * @param preViewResult                 结果展示
     * @param table                         分析表
     * @param allOldFieldNames              所有字段的旧字段名
     * @param namesForCreateTransferName    所有字段的展式名
     * @param authorityUser                 用户
     */
    private List<FineBusinessField> getFields(AnalysisPreViewResult preViewResult, FineAnalysisTable table, AnalysisTableEditConfCell manager, List<String> allOldFieldNames, List<String> namesForCreateTransferName, UserAuthority authorityUser) {
        // Starts with an empty list so a failed lookup still returns a usable value; the failure
        // is recorded only through calculateError.
        List<FineBusinessField> fields = new ArrayList<>();
        try {
            fields = manager.getFields(table, allOldFieldNames, namesForCreateTransferName, authorityUser);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            preViewResult.setCalculateError(true);
        }
        return fields;
    }

    /**
     * 生成前一次操作所使用的字段信息
     */
    private List<FineBusinessField> getPreFields(FineAnalysisTable table, AnalysisTableEditConfCell manager, UserAuthority authorityUser) {
        // Computes the fields as they stood before the last active operator. It does this with a
        // fresh table of the same name and creator holding every operator except the last.
        List<FineBusinessField> preFields = new ArrayList<>();
        FineAnalysisTable fineAnalysisTable = new FineAnalysisTable(table.getName(), table.getCreateByWithId());
        List<OperatorBean> operators = table.getOperatorBeans();
        // A chain of zero or one operator has no previous step, so the result is empty.
        if (CollectionUtils.isEmpty(operators) || operators.size() <= 1) {
            return preFields;
        }
        // Example: operators [A, B, C] give a table with [A, B]. subList is a view over the source
        // table's list, not a copy.
        fineAnalysisTable.setOperatorBeans(operators.subList(0, operators.size() - 1));
        try {
            // Empty name lists are passed, so no old or transfer names take part in this lookup.
            preFields = manager.getFields(fineAnalysisTable, new ArrayList<>(), new ArrayList<>(), authorityUser);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get analysisTable {} preFields error!", fineAnalysisTable.getName());
        }
        return preFields;
    }

    /**
     * 获得运算中使用到的字段
     */
    private Set<FineUsedField> getUsedFields(List<OperatorBean> orgOperatorBeans) throws Exception {
        // Each operator is visited by the field-name check visitor, which returns the field names
        // it references; visitor exceptions are not caught and propagate to the caller.
        Set<FineUsedField> usedFields = new HashSet<>();
        OperatorBeanFieldNameCheckVisitor fieldNameCheckVisitor = new OperatorBeanFieldNameCheckVisitor(SpiderCellCreator.getCellProvider().tableCell());
        for (OperatorBean operatorBean : orgOperatorBeans) {
            usedFields.addAll(getUsedField(operatorBean.accept(fieldNameCheckVisitor)));
        }
        return usedFields;
    }

    /**
     * 获取所有已经生效的运算列表
     */
    private List<OperatorBean> getActiveOperatorBeans(AnalysisTableBean bean, List<OperatorBean> orgOperatorBeans) {
        // Clamps the selected index to the last operator and keeps indices 0 to that index
        // inclusive. Example: selected 1 of [A, B, C] keeps [A, B]; selected 5 keeps all three.
        // With an empty list or a negative index the loop never runs and the result is empty.
        int select = Math.min(bean.getSelected(), orgOperatorBeans.size() - 1);
        List<OperatorBean> newOperatorBeans = new ArrayList<>();
        for (int i = 0; i <= select; i++) {
            newOperatorBeans.add(orgOperatorBeans.get(i));
        }
        return newOperatorBeans;
    }

    /**
     *  使用语法检查器检查分析表bean，获取无效列表
     *
     * @param bean  分析表
     * @return  无效列表
     *
     * @throws FineGrammarCheckException  语法检查异常
     */
    @Override
    public List<InvalidOperatorBean> getInvalidOperatorBeans(AnalysisTableBean bean) throws FineGrammarCheckException {
        // The compiler gets a check context built from the analysis-table, relation-path and
        // formula cells, plus an info context carrying the bean's data-analysis flag and a
        // constant true.
        AnalysisTableCompiler compiler = new AnalysisTableCompiler(bean,
                GrammarPipeCheckContext.createContext(
                        new SpiderGrammarPipeCheckConfigService(SpiderCellCreator.getCellProvider().analysisTableCell(), SpiderCellCreator.getCellProvider().analysisRelationPathCell()
                                , SpiderCellCreator.getCellProvider().formulaCell()),
                        new AnalysisTableInfoContext(bean.isDataAnalysis(), true))
        );

        return compiler.grammarCheck();
    }

    /**
     * Fetches preview rows for the trimmed table. It returns null on every failure path and on an
     * absent result; only the failure paths also set calculateError.
     */
    BIDetailResult getPreViewResult(AnalysisPreViewResult preViewResult, ConfLimitInfo confLimitInfo, boolean isQuickAnalysis, UserAuthority authorityUser, FineAnalysisTable table) {
        BIDetailResult result = null;
        // A null authority is treated as a calculation failure instead of a null-pointer error
        // further down.
        if (authorityUser == null) {
            result = getResultWhenThrowable(preViewResult, new EngineException("user is null!"));
            return result;
        }

        if (!isQuickAnalysis) {
            // Only tables not eligible for quick analysis get limit type 2, which
            // getFastETLRowLimit reads below together with the data-analysis flag.
            table.setLimitType(2);
        }

        try {
            Optional<BIDetailResult> analysisTableData = etlEditCacheCell().getAnalysisTableData(
                    table,
                    new AnalysisEditLimitInfo(AnalysisTableServiceHelper.getFastETLRowLimit(table.isDataAnalysis(), table.getLimitType()), confLimitInfo.getRowCount()),
                    confLimitInfo.getConfPageInfo(),
                    authorityUser
            );
            if (!analysisTableData.isPresent()) {
                // An absent result returns null without marking a calculation error.
                return result;
            }
            return analysisTableData.get();
        } catch (OutOfBoundsException e) {
            // The index of the last active operator is passed so each handler marks that step and
            // every later invalid entry. Example: three active operators give index 2, so entries
            // 2 and up are annotated.
            return getResultWhenOutOfBoundsException(preViewResult, table.getOperatorBeans().size() - 1, e);
        } catch (DSFastDistinctMedianException e) {
            return getResultWhenMedianDistinctException(preViewResult, table.getOperatorBeans().size() - 1, e);
        } catch (OutOfMaxSizeException e) {
            return getResultWhenOutOfMaxSizeException(preViewResult, table.getOperatorBeans().size() - 1, e);
        } catch (MemoryErrorException e) {
            return getResultWhenMemoryErrorException(preViewResult, table.getOperatorBeans().size() - 1, e);
        } catch (Throwable t) {
            // The generic branch logs here and again in getResultWhenThrowable.
            FineLoggerFactory.getLogger().error("Failed to execute cache.", t);
            return getResultWhenThrowable(preViewResult, t);
        }
    }

    /**
     * Adds the same out-of-bounds entry, with zero values and a fixed code, to each invalid entry
     * from operatorIndex to the end, then records the failure like any other error.
     */
    private BIDetailResult getResultWhenMemoryErrorException(AnalysisPreViewResult preViewResult, int operatorIndex, MemoryErrorException e) {
        List<InvalidOperatorBean> invalidOperators = preViewResult.getInvalidOperators();
        // The guard skips annotation when there are no invalid entries or the index is negative.
        if (!CollectionUtils.isEmpty(invalidOperators) && operatorIndex > -1) {
            for (int i = operatorIndex; i < invalidOperators.size(); i++) {
                GrammarCheckResultBean invalidInfo = invalidOperators.get(i).getInvalidInfo();
                invalidInfo.getDsOutOfBoundsInfo().add(new DSOutOfBoundsInfo(0.0, 0, 0.0, "61300424"));
            }
        }
        return getResultWhenThrowable(preViewResult, e);
    }

    /**
     * Same marking pattern as the memory handler, but the helper builds each entry from the caught
     * exception.
     */
    private BIDetailResult getResultWhenOutOfMaxSizeException(AnalysisPreViewResult preViewResult, int operatorIndex, OutOfMaxSizeException e) {
        AddOutOfMaxSizeExceptionInfoHelper helper = new AddOutOfMaxSizeExceptionInfoHelper(e);
        List<InvalidOperatorBean> invalidOperators = preViewResult.getInvalidOperators();
        if (!CollectionUtils.isEmpty(invalidOperators) && operatorIndex > -1) {
            for (int i = operatorIndex; i < invalidOperators.size(); i++) {
                helper.addOutOfBoundsInfo(invalidOperators.get(i).getInvalidInfo());
            }
        }
        return getResultWhenThrowable(preViewResult, e);
    }

    /**
     * Shared end of every failure branch: logs, sets calculateError and returns null, which
     * parseResult later turns into an empty row list.
     */
    private BIDetailResult getResultWhenThrowable(AnalysisPreViewResult preViewResult, Throwable t) {
        FineLoggerFactory.getLogger().error("Failed to get preview data.", t);
        preViewResult.setCalculateError(true);
        return null;
    }

    /**
     * The helper derives out-of-bounds details from the exception and adds them to each invalid
     * entry from operatorIndex onward.
     */
    private BIDetailResult getResultWhenOutOfBoundsException(AnalysisPreViewResult preViewResult, int operatorIndex, OutOfBoundsException e) {
        AddOutOfBoundsInfoHelper helper = new AddOutOfBoundsInfoHelper(e);
        List<InvalidOperatorBean> invalidOperators = preViewResult.getInvalidOperators();
        if (!CollectionUtils.isEmpty(invalidOperators) && operatorIndex > -1) {
            for (int i = operatorIndex; i < invalidOperators.size(); i++) {
                helper.addOutOfBoundsInfo(invalidOperators.get(i).getInvalidInfo());
            }
        }
        return getResultWhenThrowable(preViewResult, e);
    }

    /**
     * Adds median and distinct details taken from the exception to each invalid entry from
     * operatorIndex onward.
     */
    private BIDetailResult getResultWhenMedianDistinctException(AnalysisPreViewResult preViewResult, int operatorIndex, DSFastDistinctMedianException e) {
        MedianDistinctInfoHelper helper = new MedianDistinctInfoHelper(e);
        List<InvalidOperatorBean> invalidOperators = preViewResult.getInvalidOperators();
        if (!CollectionUtils.isEmpty(invalidOperators) && operatorIndex > -1) {
            for (int i = operatorIndex; i < invalidOperators.size(); i++) {
                helper.addMedianDistinctInfo(invalidOperators.get(i).getInvalidInfo());
            }
        }
        return getResultWhenThrowable(preViewResult, e);
    }

    /**
     * 获得使用到的字段列表
     *
     * @param fieldNames    使用到的字段名字列表
     */
    private List<FineUsedField> getUsedField(List<String> fieldNames) {
        List<FineUsedField> result = new ArrayList<>();
        for (String fieldName : fieldNames) {
            result.add(new FineUsedField(fieldName));
        }
        return result;
    }

    /**
     * 获取无权限字段的id列表
     *
     * @param table         分析表
     * @param authorityUser 用户
     */
    private List<String> getNoAuthFieldIds(FineAnalysisTable table, UserAuthority authorityUser, AnalysisTableEditConfCell manager, List<FineBusinessField> fields) {
        // Maps fields to auth flags by position and collects the ids whose flag is false. Example:
        // fields [f1, f2, f3] with flags [true, false, true] give [f2's id].
        List<String> noAuthFieldIds = new ArrayList<>();
        try {
            List<Boolean> fieldAuthStatus = manager.getFieldAuthStatus(table, authorityUser);
            // If the counts differ, the positions cannot be paired, so no field is reported as
            // unauthorised.
            if (fields.size() != fieldAuthStatus.size()) {
                return new ArrayList<>();
            }
            for (int i = 0; i < fields.size(); i++) {
                if (!fieldAuthStatus.get(i)) {
                    noAuthFieldIds.add(fields.get(i).getId());
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return noAuthFieldIds;
    }

    /**
     * 获取列过滤的结果
     * 有选择的筛选条件时先取精确匹配的值，再追加包含关键字的值
     *
     * @param options   列过滤条件
     */
    @Override
    public AnalysisColumnValueResult getOperationFilterFieldPreviewResult(AnalysisTableBean tableBean, String fieldId, StringFilterValueRequestItem options, UserAuthority authorityUser) throws FineEngineException {
        // Trims the bean to its first `selected` operators and converts it; this replaces the
        // operator list on the caller's bean.
        FineAnalysisTable fineAnalysisTable = getSelectedFineAnalysisTable(tableBean);
        fineAnalysisTable.setLimitType(fineAnalysisTable.isDataAnalysis() ? 1 : 2);
        // A copy is saved so the contains-match query below starts from the same operator chain,
        // whatever the exact-match helper did to the table.
        List<OperatorBean> originOperators = new ArrayList<>(fineAnalysisTable.getOperatorBeans());
        List<Object> result = new ArrayList<>();
        List<String> keywords = options.getKeywords();
        AnalysisTableEditCacheCell editCacheCell = etlEditCacheCell();
        try {
            //选择的筛选条件使用精确匹配
            if (CollectionUtils.isNotEmpty(keywords)) {
                Optional<BIDetailResult> analysisTableData = editCacheCell.getAnalysisTableData(
                        AnalysisTableServiceHelper.getFilterFieldAddedTableWithKeywordMatch(fineAnalysisTable, fieldId, options),
                        new AnalysisEditLimitInfo(AnalysisTableServiceHelper.getFastETLRowLimit(fineAnalysisTable.isDataAnalysis(), fineAnalysisTable.getLimitType()), 20_000),
                        getAllDataConfPageInfo(),
                        authorityUser);
                // Replaces the empty list with the exact-match values, so exact matches come first
                // in the final list.
                result = firstColumnToList(analysisTableData);
            }
            fineAnalysisTable.setOperatorBeans(originOperators);
            // Contains-match values are appended after the exact ones, and values found by both
            // queries are not merged here.
            result.addAll(
                    firstColumnToList(editCacheCell.getAnalysisTableData(
                            AnalysisTableServiceHelper.getFilterFieldAddedTableWithKeywordContain(fineAnalysisTable, fieldId, options),
                            new AnalysisEditLimitInfo(AnalysisTableServiceHelper.getFastETLRowLimit(fineAnalysisTable.isDataAnalysis(), fineAnalysisTable.getLimitType()), 20_000),
                            getAllDataConfPageInfo(),
                            authorityUser
                    ))
            );
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error("get column filterValue error", e);
            result = new ArrayList<>();
        }
        // The helper builds the response from the collected values and the request's times value.
        return new AnalysisColumnValueResultHelper(result, options.getTimes()).createResult();
    }

    private ConfPageInfo getAllDataConfPageInfo() {
        return ConfPageBuildHelper.createAllDataPageInfo();
    }

    /**
     * 获取默认的分析表
     */
    @Override
    public AnalysisTableBean getDefaultAnalysisBean(String packageId, User user, Locale locale) throws FineEngineException {
        // Analysis packages get a name prefixed with the user's name plus a localized suffix;
        // other packages use a localized default. FineTableUtils then derives the final table name
        // from it.
        boolean isAnalysis = SpiderCellCreator.getCellProvider().packageCell().isAnalysisPackage(packageId);
        UserInfo userInfo = user.getInfo();
        String defaultAnalysisName = isAnalysis ? userInfo.getUserName() + InterProviderFactory.getProvider().getLocText("BI-Basic_Table_Default_Name_User_Analysis", locale) : InterProviderFactory.getProvider().getLocText("BI-Basic_Table_Default_Name_Analysis", locale);
        String tableName = FineTableUtils.getDefaultName(defaultAnalysisName);
        AnalysisTableBean table = new AnalysisTableBean();
        table.setName(tableName);
        List<OperatorBean> operatorBeans = new ArrayList<>();
        // A new table starts with one select-field operator whose value list is empty.
        SelectFieldBean bean = new SelectFieldBean();
        bean.setValue(new ArrayList<>());
        operatorBeans.add(bean);
        table.setOperators(operatorBeans);
        table.setTransferName(tableName);
        table.setDataAnalysis(FineTableUtils.getTableDataAnalysisStatus(userInfo, packageId, SpiderCellCreator.getCellProvider().packageCell()));
        // An ordered map, so identify names keep their insertion order.
        table.setResultToIdentifyNameMap(new LinkedHashMap<>());
        // Limit type and extract setting depend only on the data-analysis status: 1 and 3 when it
        // is set, 2 and 2 when it is not.
        table.setLimitType(table.isDataAnalysis() ? 1 : 2);
        table.setExtractData(true);
        if (table.isDataAnalysis()) {
            table.setExtractDataSetting(3);
            // Data-analysis tables take the system-wide inherit setting; other tables always get
            // false.
            table.setInheritPermissionAndRelation(SystemConfigManager.getSystemConfig().isInheritPermissionAndRelation());
        } else {
            table.setExtractDataSetting(2);
            table.setInheritPermissionAndRelation(false);
        }
        table.setEngineType(2);
        return table;
    }

    @Override
    public ColumnDataResponseBean getOperationColumnData(AnalysisTableBean tableBean, String fineFieldId, UserAuthority authorityUser) throws FineEngineException {
        // Returns at most the first 1000 distinct values; the sublist is a view over the full
        // list.
        List<Object> result = getColumnGroupValues(tableBean, fineFieldId, authorityUser);
        int limit = 1000;
        if (result.size() > limit) {
            return ColumnDataResponseBean.create(result.subList(0, limit));
        }
        return ColumnDataResponseBean.create(result);
    }

    private List<Object> getColumnGroupValues(AnalysisTableBean tableBean, String fineFieldId, UserAuthority authorityUser) throws FineEngineException {
        // Trims the bean to its first `selected` operators and converts it, replacing the operator
        // list on the caller's bean.
        FineAnalysisTable fineAnalysisTable = getSelectedFineAnalysisTable(tableBean);
        // Limit type 1 is set for this query whatever the table's data-analysis status.
        fineAnalysisTable.setLimitType(1);
        // The table gets a fresh ArrayList of its own operators, so additions made to that list do
        // not reach the list it was copied from.
        List<OperatorBean> originOperators = new ArrayList<>(fineAnalysisTable.getOperatorBeans());
        fineAnalysisTable.setOperatorBeans(originOperators);
        try {
            return firstColumnToList(
                    etlEditCacheCell().getAnalysisTableData(
                            AnalysisTableServiceHelper.getFilterFieldAddedTableWithKeywordContain(fineAnalysisTable, fineFieldId, new StringFilterValueRequestItem()),
                            new AnalysisEditLimitInfo(fineAnalysisTable.isDataAnalysis() ? -1 : SystemConfigManager.getSystemConfig().getResultSetRowLimit(), SystemConfigManager.getSystemConfig().getResultSetRowLimit()),
                            getAllDataConfPageInfo(),
                            authorityUser))
                    .stream()
                    .map(d -> {
                        // Nulls become empty strings before distinct, so null cells and empty
                        // strings collapse into one value.
                        if (Objects.isNull(d)) {
                            return "";
                        }
                        return d;
                    })
                    .distinct()
                    .collect(Collectors.toList());
        } catch (FineEngineException e) {
            // Engine failures give an empty list, which callers return as a normal empty response.
            FineLoggerFactory.getLogger().error("get column groupValue error", e);
            return new ArrayList<>();
        }
    }

    @Override
    public ColumnDataSearchResultResponseBean getOperationColumnDataWithSearch(AnalysisTableBean tableBean, String fineFieldId, String keyword, UserAuthority authorityUser) throws FineEngineException {
        // The keyword must be non-null; it is lowercased with the default locale before the helper
        // searches the distinct values.
        List<Object> result = getColumnGroupValues(tableBean, fineFieldId, authorityUser);
        return AnalysisTableServiceHelper.getSearchResult(result, keyword.toLowerCase());
    }

    @Override
    public NumberCustomGroupInfoResponseBean getOperationColumnRange(AnalysisTableBean tableBean, String fineFieldId, UserAuthority authorityUser) throws FineEngineException {
        // Trims the bean to its first `selected` operators, then asks the data cell for the
        // numeric range of the field over that table.
        FineAnalysisTable fineAnalysisTable = getSelectedFineAnalysisTable(tableBean);
        Optional<NumberMaxAndMinValueVO> numberMaxAndMinValueVO = etlDataCell()
                .getNumberMaxAndMinValue(
                        fineAnalysisTable,
                        etlEditConfCell().getFields(fineAnalysisTable, new ArrayList<>(), new ArrayList<>(), authorityUser),
                        fineFieldId,
                        authorityUser);
        NumberMaxAndMinValueBean numberMaxAndMinValue = new NumberMaxAndMinValueBean();
        // When no range is found, a default bean goes to the grouping service unchanged.
        if (numberMaxAndMinValueVO.isPresent()) {
            numberMaxAndMinValue = convertNumberMaxAndMinValueVO(numberMaxAndMinValueVO.get());
        }
        NumberCustomGroupInfoResponseItemBean itemBean = getServiceBean(FineTableService.class)
                .getNumberCustomGroupInfoByValue(numberMaxAndMinValue);
        return NumberCustomGroupInfoResponseBean.create(itemBean);
    }

    /**
     * Copies max, min and count field by field from the engine value object into the API bean.
     */
    private NumberMaxAndMinValueBean convertNumberMaxAndMinValueVO(NumberMaxAndMinValueVO numberMaxAndMinValueVO) {
        NumberMaxAndMinValueBean bean = new NumberMaxAndMinValueBean();
        bean.setMax(numberMaxAndMinValueVO.getMax());
        bean.setMin(numberMaxAndMinValueVO.getMin());
        bean.setCount(numberMaxAndMinValueVO.getCount());
        return bean;
    }

    /**
     * Keeps the first `selected` operators, exclusive and clamped to the list size. Example:
     * selected 2 of [A, B, C] keeps [A, B], whereas getActiveOperatorBeans would keep all three. A
     * negative value keeps none.
     */
    private FineAnalysisTable getSelectedFineAnalysisTable(AnalysisTableBean tableBean) {
        int selected = tableBean.getSelected();
        List<OperatorBean> operatorBeans = tableBean.getOperators();
        List<OperatorBean> select = new ArrayList<>();
        int selectSize = Math.min(operatorBeans.size(), selected);
        for (int i = 0; i < selectSize; i++) {
            select.add(operatorBeans.get(i));
        }
        // The trimmed list replaces the bean's operators before conversion, so the caller's bean
        // is changed too.
        tableBean.setOperators(select);
        return new BeanToTableVisitor().visit(tableBean);
    }

    @Override
    public boolean getAnalysisTableSaveStatus(String tableName) throws FineEngineException {
        return etlEditConfCell().getAnalysisTableSaveStatus(tableName);
    }

    @Override
    public PackageInfoResponseBean getPackageByIdWithoutChildTables(SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        // Builds a package view: tables without child tables, each converted and filtered, then
        // merged with tables whose field configuration differs.
        TableWithCommonAnalysisConfCell commonAnalysisConfCell = SpiderCellCreator.getCellProvider().tableWithCommonAnalysisConfCell();
        String packageId = selectPackInfo.getPackageId();
        Optional<FineBusinessPackage> packOpt = SpiderCellCreator.getCellProvider().analysisPackageCell()
                .getPackageByPackageIdWithoutAuth(packageId);
        // A package id with no package fails fast with FinePackageAbsentException before any table
        // work.
        if (!packOpt.isPresent()) {
            throw new FinePackageAbsentException("engine : package : " + packageId + " is absent!");
        }
        FineBusinessPackage pack = packOpt.get();
        List<FineBusinessTable> businessTables = commonAnalysisConfCell.getBusinessTablesWithoutChildTables(selectPackInfo, authorityUser);
        // Details are not needed, so fields and operators are cleared on each table before
        // conversion.
        List<BusinessTableBean> currentTables = getGrammarAndAbsentCheckTable(businessTables, false, SpiderCellCreator.getCellProvider().packageCell(), authorityUser);
        List<BusinessTableBean> unavailableTables = getDiffConf(selectPackInfo, SpiderCellCreator.getCellProvider().packageCell(), authorityUser);
        // The current list is updated using the unavailable list before both go into the response.
        currentTables = FineDataPrepareUtils.updateCurrentTable(currentTables, unavailableTables);
        return PackageInfoResponseBean.create(PackageGroupHelper.getPackageShowName(pack), currentTables, unavailableTables);
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames, UserAuthority authorityUser) throws FineEngineException {
        return SpiderCellCreator.getCellProvider().analysisTableCell().getTableFields(tableNames, authorityUser);
    }

    /**
     * 获取字段配置有差异且有权限的表
     */
    private List<BusinessTableBean> getDiffConf(SelectPackInfo selectPackInfo, PackageCell packageCell, UserAuthority authorityUser) {
        // The list is filled one table at a time, so a failure partway returns the tables
        // converted before it instead of nothing.
        List<BusinessTableBean> businessTableBeans = new ArrayList<>();
        try {
            BusinessTableToBusinessTablePerViewBeanVisitor viewBeanVisitor = new BusinessTableToBusinessTablePerViewBeanVisitor(packageCell, authorityUser);
            List<FineBusinessTable> diffFieldTables = SpiderCellCreator.getCellProvider().tableWithCommonAnalysisConfCell().getDiffFieldTable(selectPackInfo, authorityUser);
            for (FineBusinessTable businessTable : diffFieldTables) {
                // Only tables the user may see are converted; the others are silently dropped.
                if (authorityUser.isTableAvailable(TableNode.table(businessTable.getName()))) {
                    businessTableBeans.add(businessTable.accept(viewBeanVisitor));
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get different config error!");
        }
        return businessTableBeans;
    }

    /**
     * Converts business tables to beans, skipping each table whose conversion throws while the
     * rest continue.
     */
    private List<BusinessTableBean> getGrammarAndAbsentCheckTable(List<FineBusinessTable> businessTables, boolean needDetails,
                                                                  PackageCell packageService, UserAuthority authorityUser) {
        BusinessTableToBusinessTablePerViewBeanVisitor visitor = new BusinessTableToBusinessTablePerViewBeanVisitor(packageService, authorityUser);
        List<BusinessTableBean> beans = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(businessTables))
            for (FineBusinessTable table : businessTables) {
                try {
                    // Clearing fields and operators changes the caller's table objects themselves,
                    // not copies.
                    if (!needDetails) {
                        table.setFields(null);
                        table.setOperatorBeans(null);
                    }
                    BusinessTableBean bean = table.accept(visitor);
                    if (bean instanceof AnalysisTableBean) {
                        // Analysis-table beans are kept only when their valid status passes the
                        // check; every other bean type is always kept.
                        if (ValidStatusHelper.isValid(((AnalysisTableBean) bean).getValidStatus())) {
                            beans.add(bean);
                        }
                    } else {
                        beans.add(bean);
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        return beans;
    }


    @Override
    public void releaseCache() {
        // Delegates to the edit cache cell obtained at call time.
        etlEditCacheCell().releaseCache();
    }


    /**
     * The three cell accessors resolve the cell through the provider on each call and never keep
     * it.
     */
    private AnalysisTableEditCacheCell etlEditCacheCell() {
        return SpiderCellCreator.getCellProvider().etlCellProvider().etlEditCacheCell();
    }

    private AnalysisTableDataCell etlDataCell() {
        return SpiderCellCreator.getCellProvider().etlCellProvider().etlDataCell();
    }

    private AnalysisTableEditConfCell etlEditConfCell() {
        return SpiderCellCreator.getCellProvider().etlCellProvider().etlEditConfCell();
    }

    @Override
    public FormulaValidationBean validateExpression(FormulaExpressionBean formulaExpression){
        // Converts the request to the formula VO, validates it through the formula cell, and
        // copies the error code, validation flag and type into a new response bean.
        FormulaValidationBean formulaValidationBean = new FormulaValidationBean();
        FormulaValidationDTO dto =  SpiderCellCreator.getCellProvider().formulaCell().validateExpression(
                BeanToVOConverter.convertFormulaExpressionBean(formulaExpression));
        formulaValidationBean.setErrorCode(dto.getErrorCode());
        formulaValidationBean.setValidation(dto.getValidation());
        formulaValidationBean.setType(dto.getType());
        return formulaValidationBean;
    }
}
