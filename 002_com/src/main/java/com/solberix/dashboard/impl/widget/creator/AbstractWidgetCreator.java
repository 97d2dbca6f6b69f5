/*
 * Converts a dashboard table widget into an engine widget description. The constructor picks a
 * cell provider from the widget's table name, and later calls read dimensions, filters, session
 * data and the user through that provider and the widget. Subclasses supply getParameter and their
 * own create method, which builds a concrete engine widget and passes it to update. update checks
 * table privilege before anything else, then fills dimensions, table id, type, widget id, session
 * and the combined list of permission and controller filters.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.api.model.BITableKey;
import com.solberix.api.model.SimpleBITableKey;
import com.solberix.base.api.Session;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.type.Type;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableNoAuthException;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.field.dimension.translator.FineDimensionTranslator;
import com.solberix.dashboard.impl.widget.parser.field.helper.DirectWidgetHelper;
import com.solberix.dashboard.impl.widget.parser.filter.utils.FilterBeanToFilterTranslator;
import com.solberix.dashboard.impl.widget.utils.DashBoardContextCreator;
import com.solberix.dashboard.impl.widget.utils.DashBoardTablePrivilegeChecker;
import com.solberix.dashboard.impl.widget.utils.ParameterUtils;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public abstract class AbstractWidgetCreator<BEAN extends TableWidgetBean, R extends AbstractTableWidget<BEAN>> implements WidgetCreator {

    /**
     * Source widget that every getter here reads from; the constructor already reads its table
     * name, so a null widget fails at construction.
     */
    protected R fineWidget;
    /**
     * Slot for translated dimensions, left null here and filled by subclasses that cache the
     * result of createDimensions.
     */
    protected List<Dimension> directDimensions;
    /**
     * Chosen once from the table name at construction; it resolves real table ids and supplies the
     * authority and entity cells used for filters and the entity generator.
     */
    protected WidgetCellProvider widgetCellProvider;

    public AbstractWidgetCreator(R fineWidget) {
        this.fineWidget = fineWidget;
        this.widgetCellProvider = WidgetCellCreator.getCellProviderByTable(fineWidget.getTableName());
    }

    /**
     * Maps the table name read by DirectWidgetHelper to the real table id through the provider's
     * config cell; every method that builds a WidgetContext calls it again, and nothing caches it.
     */
    public String getTableId() {
        return widgetCellProvider.getConfigWidgetCell().getRealTableId(DirectWidgetHelper.getTableName(fineWidget));
    }

    @Override
    public String getTableName() {
        return fineWidget.getTableName();
    }

    /**
     * The session is rebuilt from the widget's bean on each call.
     */
    public Session getDirectSession() {
        return createSession(fineWidget.getValue());
    }

    /**
     * Default translation of the widget's dimension list, with a context holding table id, name
     * and provider; unlike some subclasses, this result is not cached.
     */
    public List<Dimension> createDimensions() {
        return new FineDimensionTranslator(getDimensions(), new WidgetContext().setTableId(getTableId()).setTableName(getTableName()).setWidgetCellProvider(widgetCellProvider)).getDimensions();
    }

    /**
     * Copies identity fields from the bean one to one, then adds a table key derived from the
     * session id and the widget name.
     */
    private Session createSession(TableWidgetBean tableWidgetBean) {
        Session session = new Session();
        session.setSessionId(tableWidgetBean.getSessionId());
        session.setReportId(tableWidgetBean.getReportId());
        session.setReportName(tableWidgetBean.getReportName());
        session.setUserId(tableWidgetBean.getUserId());
        session.setUserName(tableWidgetBean.getUserName());
        session.setWidgetId(tableWidgetBean.getWid());
        session.setWidgetName(tableWidgetBean.getName());
        session.setRealData(tableWidgetBean.isRealData());
        session.setBiTableKey(createBITableKey(tableWidgetBean));
        return session;
    }

    /**
     * The key is the session id joined to the widget name, with "_edit" appended when the bean is
     * not real data, so preview and real-data runs of one widget get different keys. Example:
     * session "s1", name "sales", not real data gives "s1sales_edit"; real data gives "s1sales".
     */
    private BITableKey createBITableKey(TableWidgetBean tableWidgetBean) {
        String key = tableWidgetBean.getSessionId() + tableWidgetBean.getName();
        if (!tableWidgetBean.isRealData()) {
            key += "_edit";
        }
        return SimpleBITableKey.create(key);
    }

    /**
     * The base has no direct targets, so getFieldBaseFilters yields an empty list unless this is
     * overridden.
     */
    public List<Target> getDirectTargets() {
        return new ArrayList<>();
    }

    public String getWidgetId() {
        return DirectWidgetHelper.getWidgetId(fineWidget);
    }

    /**
     * Translates the widget's filter beans into engine filters, passing the map of other widgets
     * alongside table id, name and provider in the context.
     */
    public List<Filter> getControllerFilters() {
        return new FilterBeanToFilterTranslator(new WidgetContext().setControllerWidgetMap(getWidgetIdValueMapFromWidget()).setTableId(getTableId()).setTableName(getTableName()).setWidgetCellProvider(widgetCellProvider)).translateBaseFilter(DirectWidgetHelper.getFilterBeans(fineWidget));
    }

    /**
     * Falls back to a new empty map when the widget or its map is null, so callers can pass the
     * result on without checking.
     */
    protected Map<String, FineWidget> getWidgetIdValueMapFromWidget() {
        if (isWidgetNull()) {
            return new HashMap<>();
        }
        return fineWidget.getWidgetIdValueMap();
    }

    private boolean isWidgetNull() {
        return fineWidget == null || fineWidget.getWidgetIdValueMap() == null;
    }

    /**
     * Gathers the base filters of every direct target and skips targets whose filter list is
     * empty.
     */
    public List<Filter> getFieldBaseFilters() {
        List<Filter> filters = new ArrayList<>();
        for (Target directTarget : getDirectTargets()) {
            List<Filter> baseFilters = directTarget.getBaseFilters();
            if (CollectionUtils.isNotEmpty(baseFilters)) {
                filters.addAll(baseFilters);
            }
        }
        return filters;
    }

    /**
     * Any exception while parsing the auth filter bean is logged and swallowed, so failure yields
     * an empty list, as do a missing bean and a parse that returns no filter.
     */
    protected List<Filter> getScheduleFilters() {
        List<Filter> authFilter = new ArrayList<>();
        try {
            AuthFilterBean bean = fineWidget.getAuthFilterBean();
            if (bean != null) {
                Optional<Filter> filter = widgetCellProvider.getAuthorityWidgetCell().parseAuthorityFilter(getAuthorityUser(), bean);
                filter.ifPresent(authFilter::add);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return authFilter;
    }

    /**
     * The widget's integer type code is mapped to an engine Type by WidgetTypeTranslator.
     */
    public Type getType() {
        int type = fineWidget.getType();
        return WidgetTypeTranslator.getType(type);
    }

    /**
     * Combines the resolved parameters with the user name into the context that getEntityGenerator
     * uses.
     */
    public ParameterContext getParameterContext() {
        String userName = getUserName();
        return DashBoardContextCreator.createParameterContext(getActualParameter(), userName);
    }

    /**
     * Returns an empty string when the widget, its bean or its authority user is missing;
     * otherwise it prefers the bean's user name and falls back to the authority user's name only
     * when the bean's is empty.
     */
    private String getUserName() {
        if (fineWidget == null || fineWidget.getValue() == null || fineWidget.getAuthorityUser() == null) {
            return "";
        }
        if (StringUtils.isEmpty(fineWidget.getValue().getUserName())) {
            return fineWidget.getAuthorityUser().getUserName();
        }
        return fineWidget.getValue().getUserName();
    }

    /**
     * Merges the subclass's declared parameters with values from the controller widget map.
     */
    protected FineParameterContainer getActualParameter() {
        return ParameterUtils.getActualParameter(getWidgetIdValueMapFromWidget(), getParameter());
    }

    protected abstract FineParameterContainer getParameter();

    protected List<FineDimension> getDimensions() {
        return DirectWidgetHelper.getDimensionList(fineWidget);
    }

    protected List<FineTarget> getTargets() {
        return DirectWidgetHelper.getTargetList(fineWidget);
    }

    /**
     * When the widget has no authority user, the bean's user id decides the result: a null id
     * yields ROOT_USER_ID, and any other id yields EMPTY_USER_ID.
     */
    public FineAuthorityUser getAuthorityUser() {
        FineAuthorityUser authorityUser = fineWidget.getAuthorityUser();
        if (NullUtils.isNull(authorityUser)) {
            String userId = fineWidget.getValue().getUserId();
            return NullUtils.isNull(userId) ? AuthorityUserCreator.ROOT_USER_ID : AuthorityUserCreator.EMPTY_USER_ID;
        }
        return authorityUser;
    }

    public boolean checkTablePrivilege() {
        return DashBoardTablePrivilegeChecker.checkPrivilege(fineWidget, getAuthorityUser(), widgetCellProvider);
    }

    /**
     * Built per call from a fresh parameter context and the resolved user.
     */
    @Override
    public EntityGenerator getEntityGenerator() {
        return widgetCellProvider.getEntityCell().getEntityGenerator(getParameterContext(), getAuthorityUser());
    }

    /**
     * Holds at most one filter, the permission filter the authority cell gives for this user and
     * table id.
     */
    private List<Filter> authFilters() {
        List<Filter> authFilters = new ArrayList<>();

        Optional<Filter> filter = widgetCellProvider.getAuthorityWidgetCell().getPermissionFilter(getAuthorityUser(), getTableId());
        filter.ifPresent(authFilters::add);
        return authFilters;

    }

    /**
     * Privilege is checked before any field is set, so a denied user leaves the target widget
     * untouched and gets FineTableNoAuthException with a localized message.
     */
    public void update(AbstractWidget widget) throws FineEngineException {
        if (!checkTablePrivilege()) {
            throw new FineTableNoAuthException(InterProviderFactory.getProvider().getLocText("BI-Design_No_Auth_Check_Data_And_Call"));
        }
        widget.setDimensions(createDimensions());
        widget.setTableId(getTableId());
        widget.setType(getType());
        widget.setWidgetId(getWidgetId());
        widget.setSession(getDirectSession());
        // Permission filters come before controller filters; the detail creator appends its own
        // field filters after this list.
        widget.setFilters(new ListBuilder().addAll(authFilters()).addAll(getControllerFilters()).build());
    }
}
