/*
 * Serves previews of analysis table configuration. Structure previews ask the table executor for
 * the basic fields and per-operator fields up to a selected operator index. They grammar-check the
 * bean's operators and return the fields of the selected step and the one before it, plus
 * formatted page data when requested. Floor and column previews cut the bean's operators to those
 * before the selected one, rebuild a table through CreateTableFromIncompleteBeanVisitor and pass
 * it to the executor. createFloorInfo only summarises items already fetched, and the service keeps
 * no state between calls.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.request.configuration.table.etl.ConfCirculateItemRequestBean;
import com.solberix.burger.api.request.configuration.table.etl.ConfColumnValueRequestBean;
import com.solberix.burger.api.response.configuration.data.CircleFloorPreviewInfoBean;
import com.solberix.burger.api.response.configuration.table.SimpleConfTableInfoBean;
import com.solberix.burger.api.response.configuration.table.SimplePageInfoBean;
import com.solberix.burger.api.response.configuration.table.etl.FloorPreviewItemBean;
import com.solberix.burger.api.service.FineConfAnalysisTableService;
import com.solberix.burger.impl.helper.SimplePageInfoBeanHelper;
import com.solberix.burger.impl.helper.table.CreateTableFromIncompleteBeanVisitor;
import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.transform.CommonDataTransformManager;
import com.solberix.common.api.vo.etl.FloorPreviewItemVO;
import com.solberix.common.api.vo.table.BasicTableConfDataInfo;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.conf.grammar.FineGrammarCheckException;
import com.solberix.common.grammar.api.BasicTableCompiler;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

@Service
public class FineConfAnalysisTableServiceImpl implements FineConfAnalysisTableService {

    /**
     * The executor is fetched from the cell provider on every call rather than cached; failure to
     * find one surfaces as FineUnknownEngineException.
     */
    private static BurgerTableDataCell getTableExecutor() throws FineUnknownEngineException {
        return SpiderCellCreator.getCellProvider().tableExecutor();

    }

    @Override
    public SimpleConfTableInfoBean getConfAnalysisTablePreviewStructure(BusinessTableBean tableBean) throws FineEngineException {
        int selected = tableBean.getSelected();
        // The executor resolves the table by name and applies the bean's operators up to the
        // selected index; an empty result ends in FineUndefinedException.
        Optional<BasicTableConfDataInfo> basicTableConfInfo = getTableExecutor().getBasicTableConfInfo(tableBean.getName(), tableBean.getOperators(), selected);
        if (basicTableConfInfo.isPresent()) {
            return createSimpleConfTableInfo(tableBean, selected, basicTableConfInfo.get());
        } else {
            throw new FineUndefinedException("BasicTableConfInfo is absent");
        }
    }

    @Override
    public SimpleConfTableInfoBean getConfAnalysisTablePreviewStructureWithData(BusinessTableBean tableBean, ConfLimitInfo confLimitInfo, UserAuthority authorityUser) throws FineEngineException {

        int selected = tableBean.getSelected();
        // Same as the structure preview, but the executor also receives paging limits and the
        // user's authority so it can return data.
        Optional<BasicTableConfDataInfo> basicTableConfDataInfo = getTableExecutor().getBasicTableConfDataInfo(tableBean.getName(), tableBean.getOperators(), selected, confLimitInfo, authorityUser);
        if (!basicTableConfDataInfo.isPresent()) {
            throw new FineUndefinedException("basicTableConfDataInfo is absent");
        }


        SimpleConfTableInfoBean info = createSimpleConfTableInfo(tableBean, selected, basicTableConfDataInfo.get());

        BIDetailResult tableResult = basicTableConfDataInfo.get().getData();
        // With no data the result still carries fields and grammar-check results, but no rows or
        // page info.
        if (null != tableResult) {
            // Formatting uses the selected step's fields, so each formatted row lines up with
            // info's field list.
            List<List<Object>> formattedData = CommonDataTransformManager.getDetailTableResultTransformer(info.getFields()).getFormattedData(tableResult);

            // confLimitInfo is dereferenced here, so it must be non-null whenever the executor
            // returns data.
            SimplePageInfoBean simplePageInfo = SimplePageInfoBeanHelper.parsePageInfo(tableResult, confLimitInfo.getConfPageInfo());
            info.setData(formattedData);
            info.setSimplePageInfo(simplePageInfo);
        }
        return info;
    }

    @Override
    public CircleFloorPreviewInfoBean createFloorInfo(List<FloorPreviewItemBean> previewData) {
        // fieldLength ends as the largest item length, and lengthList keeps each item's length in
        // order; items of lengths 3, 5, 2 give fieldLength 5 and lengthList [3, 5, 2].
        List<Integer> lengthList = new ArrayList<>();
        int fieldLength = 0;
        List<List<String>> floors = new ArrayList<>();
        for (FloorPreviewItemBean item : previewData) {
            floors.add(item.getData());
            lengthList.add(item.getLength());
            fieldLength = Math.max(item.getLength(), fieldLength);
        }
        return CircleFloorPreviewInfoBean.create(isEqualLength(floors), fieldLength, floors, lengthList);
    }

    /**
     * Checks the character lengths of the individual strings across all floors, not the item
     * lengths. [["ab","cd"],["ef"]] gives the set {2} and true, [["ab","c"]] gives {2, 1} and
     * false, and floors with no strings give false.
     */
    private boolean isEqualLength(List<List<String>> floors) {
        Set<Integer> lengthSet = new HashSet<>();
        for (List<String> strings : floors) {
            for (String s : strings) {
                lengthSet.add(s.length());
            }
        }
        return !CollectionUtils.isEmpty(lengthSet) && CompareUtils.isEqual(lengthSet.size(), 1);
    }

    @Override
    public List<FloorPreviewItemBean> getFloorPreviewItems(ConfCirculateItemRequestBean bean) throws Exception {
        BusinessTableBean tableBean = getBusinessTableBean(bean.getTableBean(), bean.getSelected());
        // The visitor lays the trimmed bean over the stored table of the same name; an analysis
        // bean makes it throw FineUnsupportException.
        FineBusinessTable table = tableBean.accept(new CreateTableFromIncompleteBeanVisitor(SpiderCellCreator.getCellProvider().tableCell()));
        List<FloorPreviewItemVO> confFloorItems = getTableExecutor().getConfFloorItems(table, BeanToVOConverter.convertCirculateOneFieldBean(bean.getCircleBean()));
        return confFloorItems.stream().map(VOToBeanConverter::convertFloorPreviewItemVO).collect(Collectors.toList());
    }

    @Override
    public List<Object> getConfColumnData(ConfColumnValueRequestBean bean) throws Exception {
        // Same trimming and table rebuild as the floor preview, so the column values reflect the
        // table before the selected operator.
        BusinessTableBean tableBean = getBusinessTableBean(bean.getTableBean(), bean.getSelected());
        FineBusinessTable table = tableBean.accept(new CreateTableFromIncompleteBeanVisitor(SpiderCellCreator.getCellProvider().tableCell()));
        return getTableExecutor().getConfColumnData(table, bean.getFieldId());
    }

    /**
     * With 5 operators and selected 2, the clone keeps operators 0 and 1, which excludes the
     * selected one. If the list is empty or selected is at least its size, the clone keeps
     * whatever operators clone gave it. subList returns a view backed by the original bean's
     * operator list.
     */
    private BusinessTableBean getBusinessTableBean(BusinessTableBean tableBean, int selected) {
        List<OperatorBean> operators = tableBean.getOperators();
        BusinessTableBean newTableBean = (BusinessTableBean) tableBean.clone();
        if (CollectionUtils.isNotEmpty(operators) && selected < operators.size()) {
            newTableBean.setOperators(operators.subList(0, selected));
        }
        return newTableBean;
    }

    @NotNull
    private SimpleConfTableInfoBean createSimpleConfTableInfo(BusinessTableBean tableBean, int selected, BasicTableConfDataInfo basicTableConfDataInfo) throws FineGrammarCheckException {
        SimpleConfTableInfoBean data = new SimpleConfTableInfoBean();
        // These are codes for error check
        BasicTableCompiler grammarCompiler;
        // Any exception while building the compiler is rethrown as FineGrammarCheckException
        // carrying the original message.
        try {
            grammarCompiler = new BasicTableCompiler(tableBean.getOperators(), basicTableConfDataInfo.getBasicFields(), basicTableConfDataInfo.getConfFields());
        } catch (Exception e) {
            throw new FineGrammarCheckException(e, e.getMessage());
        }

        // The grammar check covers all of the bean's operators, not just those up to the selected
        // index.
        data.setInvalidOperatorBeanList(grammarCompiler.grammarCheck());
        data.setFields(getOperatorFields(selected, basicTableConfDataInfo));
        // Fields before the selected step; for selected 0 this asks for step -1, which
        // getOperatorFields answers with the basic fields.
        data.setPreFields(getOperatorFields(selected - 1, basicTableConfDataInfo));
        return data;
    }

    /**
     * A negative step means no operator applied yet, so the basic fields are returned. Otherwise
     * the step's entry in the per-operator map is used. With a map {0: [a, b]}, step 0 gives [a,
     * b], while step 3 is missing and gives an empty list.
     */
    private List<FineBusinessField> getOperatorFields(int selected, BasicTableConfDataInfo basicTableConfDataInfo) {
        if (selected < 0) {
            return basicTableConfDataInfo.getBasicFields();
        }
        Map<Integer, List<FineBusinessField>> confOperatorFields = basicTableConfDataInfo.getConfOperatorFields();
        if (confOperatorFields.containsKey(selected)) {
            return confOperatorFields.get(selected);
        }
        return Collections.emptyList();
    }
}
