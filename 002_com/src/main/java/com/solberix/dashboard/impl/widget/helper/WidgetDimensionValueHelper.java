/*
 * Fetches the values that a single dimension of a table widget takes, by running a one-dimension
 * group query through the engine. The dimension is copied with its filters cleared and translated
 * to an engine Dimension. It is then wrapped in a GroupWidget with all-node row and column
 * expanders, a session built from the widget bean, and the table's real id. An entity generator
 * built from the widget's resolved parameters and authority user drives the executor, and the
 * values of the result tree's nodes are returned in index order. Every engine service is reached
 * through the cell provider looked up by the widget's table name.
 */
package com.solberix.dashboard.impl.widget.helper;

import com.solberix.api.model.SimpleBITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.Session;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.field.dimension.translator.FineDimensionTranslator;
import com.solberix.dashboard.impl.widget.parser.field.helper.DirectWidgetHelper;
import com.solberix.dashboard.impl.widget.utils.DashBoardContextCreator;
import com.solberix.dashboard.impl.widget.utils.DimensionCopyUtils;
import com.solberix.dashboard.impl.widget.utils.ParameterUtils;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.exception.EngineException;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WidgetDimensionValueHelper {


    /**
     * Set once in the constructor and only ever an AbstractTableWidget; the constructor throws
     * EngineException for any other widget, including null, since instanceof is false for null.
     */
    private final AbstractTableWidget<?> fineWidget;

    public WidgetDimensionValueHelper(FineWidget fineWidget) {
        this.fineWidget = checkFineWidget(fineWidget);
    }

    private AbstractTableWidget<?> checkFineWidget(FineWidget fineWidget) {
        if (fineWidget instanceof AbstractTableWidget) {
            return (AbstractTableWidget) fineWidget;
        }
        throw new EngineException("unsupported fine widget type in WidgetDimensionValueHelper");
    }

    /**
     * Builds the query widget and the entity generator, runs the group query, then flattens the
     * result tree; each call runs a fresh query with a new session key.
     */
    public List<Object> getDimensionValues(FineDimension fineDimension) {
        GroupWidgetResult result = execute(buildWidget(fineDimension), buildEntityGenerator());
        return getValueList(result);
    }

    private GroupWidget buildWidget(FineDimension fineDimension) {
        GroupWidget groupWidget = new GroupWidget();
        groupWidget.setDimensions(buildDimensions(fineDimension));
        groupWidget.setSession(buildSession());
        groupWidget.setTableId(getTableId());
        groupWidget.setRowExpander(new NodeAllExpander());
        groupWidget.setColExpander(new NodeAllExpander());
        groupWidget.setPageRowSize(-1);
        return groupWidget;
    }

    private String getTableId() {
        // The table name comes from DirectWidgetHelper and is resolved to the real table id
        // through the configuration cell of the same provider used for execution.
        return getCellProvider().getConfigWidgetCell().getRealTableId(DirectWidgetHelper.getTableName(fineWidget));
    }

    private Session buildSession() {
        // A null bean yields an empty Session; otherwise the session copies the bean's report,
        // user and widget fields. The cast fails with ClassCastException if the widget holds a
        // different bean type.
        TableWidgetBean tableWidgetBean = (TableWidgetBean) fineWidget.getValue();
        if (tableWidgetBean == null) {
            return new Session();
        }
        Session session = new Session();
        session.setSessionId(tableWidgetBean.getSessionId());
        session.setReportId(tableWidgetBean.getReportId());
        session.setReportName(tableWidgetBean.getReportName());
        session.setUserId(tableWidgetBean.getUserId());
        session.setUserName(tableWidgetBean.getUserName());
        session.setWidgetId(tableWidgetBean.getWid());
        session.setWidgetName(tableWidgetBean.getName());
        session.setRealData(tableWidgetBean.isRealData());
        // A random UUID is used for the table key, so every built session gets a distinct key.
        session.setBiTableKey(SimpleBITableKey.create(UUID.randomUUID().toString()));
        return session;
    }

    private List<Dimension> buildDimensions(FineDimension fineDimension) {
        WidgetContext widgetContext = new WidgetContext()
                .setWidgetCellProvider(getCellProvider());
        List<FineDimension> dimensions = CollectionUtils.list(getNoFilterFineDimension(fineDimension));
        return new FineDimensionTranslator(dimensions, widgetContext).getDimensions();
    }


    /**
     * The copy is made into a new FineDimensionImpl and given an empty filter list. The
     * dimension's own filters therefore do not narrow the values returned, and the caller's
     * dimension keeps its filters.
     */
    private FineDimension getNoFilterFineDimension(FineDimension fineDimension) {
        FineDimension copyDimension = DimensionCopyUtils.copyDimension(fineDimension, new FineDimensionImpl());
        copyDimension.setFilters(new ArrayList<>());
        return copyDimension;
    }

    /**
     * Walks node indexes 0 to size minus 1 and collects each node's value; an empty tree gives an
     * empty list.
     */
    private List<Object> getValueList(GroupWidgetResult result) {
        List<Object> values = new ArrayList<>();
        Tree resultTree = result.getTree();
        for (int i = 0; i < resultTree.getSize(); i++) {
            values.add(resultTree.getNode(i).getValue());
        }
        return values;
    }

    private GroupWidgetResult execute(GroupWidget groupWidget, EntityGenerator entityGenerator) {
        // The executor comes from the widget executor cell of the table's provider; group runs the
        // query and getResult unwraps it.
        WidgetExecutorCreator executor = getCellProvider().getWidgetExecutorCell().widgetExecutor();
        return executor
                .group(groupWidget, entityGenerator)
                .getResult();
    }

    private EntityGenerator buildEntityGenerator() {
        // Combines the parameter context and the authority user chosen by buildFineAuthorityUser
        // into the entity generator taken from the provider's entity cell.
        return getCellProvider().getEntityCell().getEntityGenerator(buildParameterContext(), buildFineAuthorityUser());
    }


    private ParameterContext buildParameterContext() {
        return DashBoardContextCreator.createParameterContext(buildActualParameter(), getUserName());
    }

    private FineParameterContainer buildActualParameter() {
        // Resolves the widget's declared parameters against its widget-id value map through
        // ParameterUtils to get the actual values used in the context.
        return ParameterUtils.getActualParameter(fineWidget.getWidgetIdValueMap(), fineWidget.getParameter());
    }

    /**
     * Picks the user: the widget's own authority user if set; otherwise EMPTY_USER_ID when the
     * bean exists and carries a user id, and ROOT_USER_ID when there is no bean or no user id.
     */
    private FineAuthorityUser buildFineAuthorityUser() {
        FineAuthorityUser authorityUser = fineWidget.getAuthorityUser();
        if (NullUtils.isNull(authorityUser)) {
            if (!NullUtils.isNull(fineWidget.getValue())) {
                if (!NullUtils.isNull(((TableWidgetBean) fineWidget.getValue()).getUserId())) {
                    return AuthorityUserCreator.EMPTY_USER_ID;
                }
            }
            return AuthorityUserCreator.ROOT_USER_ID;
        } else {
            return authorityUser;
        }
    }

    /**
     * Prefers the bean's user name and falls back to the authority user's when the bean's is
     * empty. If either the bean or the authority user is null it returns an empty string, even
     * when the bean holds a name.
     */
    private String getUserName() {
        if (fineWidget.getValue() != null && fineWidget.getAuthorityUser() != null) {
            return StringUtils.isEmpty(((TableWidgetBean) fineWidget.getValue()).getUserName()) ? fineWidget.getAuthorityUser().getUserName() : ((TableWidgetBean) fineWidget.getValue()).getUserName();
        }
        return "";

    }

    /**
     * Looked up again on every call from fineWidget.getTableName(), while getTableId takes its
     * table name from DirectWidgetHelper.
     */
    private WidgetCellProvider getCellProvider() {
        return WidgetCellCreator.getCellProviderByTable(fineWidget.getTableName());
    }

}
