/*
 * Base for builders that turn dashboard widgets into link widgets. A subclass fills the three
 * shared collections in build(). Then create() walks directWidgets by index and pairs each entry
 * with the linkClickValues entry at the same position and with the CustomLinkInfo keyed by its
 * widget id. It hands each triple to the subclass's createLinkWidget. The cell provider chosen
 * from the table name at construction supplies the translator that subclasses read through
 * getIdNameTranslator.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.dashboard.impl.widget.utils.LinkWidgetFiltersUtils;
import com.solberix.exception.EngineException;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLinkAndJumpWidgetCreator implements LinkAndJumpWidgetCreataor {
    /**
     * Filled by build(). It must hold as many entries as linkClickValues, in the same order,
     * because getLinkWidgets reads both lists with one index.
     */
    protected List<LinkComponentWidget> directWidgets = new ArrayList<>();
    protected List<LinkClickValue> linkClickValues = new ArrayList<>();
    /**
     * Keyed by widget id; a widget with no entry reaches createLinkWidget with a null
     * CustomLinkInfo.
     */
    protected Map<String, CustomLinkInfo> customLinkInfos = new HashMap<>();
    protected WidgetCellProvider widgetCellProvider;

    public AbstractLinkAndJumpWidgetCreator(String tableName) {
        widgetCellProvider = WidgetCellCreator.getCellProviderByTable(tableName);
    }

    protected ConfigWidgetCell getIdNameTranslator() {
        return widgetCellProvider.getConfigWidgetCell();
    }

    protected abstract void build();

    /**
     * Any exception from build() or from creating a single link widget is logged and turns the
     * whole result into an empty list, so one failing widget drops all of them.
     */
    @Override
    public List<LinkWidget> create() {
        try {
            build();
            return getLinkWidgets();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("parse link widget error", e);
            return new ArrayList<>();
        }
    }

    /**
     * 生成指标联动widget
     *
     * @return 生成
     */
    private List<LinkWidget> getLinkWidgets() {
        List<LinkWidget> singleLinkWidgets = new ArrayList<>();
        int size = directWidgets.size();
        for (int i = 0; i < size; i++) {
            LinkComponentWidget directWidget = directWidgets.get(i);
            CustomLinkInfo customLinkInfo = customLinkInfos.get(directWidget.getWidgetId());
            // If linkClickValues is shorter than directWidgets this get throws, and create() then
            // returns an empty list.
            singleLinkWidgets.add(createLinkWidget(directWidget, linkClickValues.get(i), customLinkInfo));
        }
        return singleLinkWidgets;
    }

    /**
     * 创建针对组件供计算的临时组件
     *
     * @param widgetBean 配置数据
     * @param parameter  参数
     * @return 参与计算用的临时组件
     */
    protected LinkComponentWidget createDirectWidget(WidgetBean widgetBean, FineParameterContainer parameter) {
        // Failures are logged and rethrown as EngineException; when this runs from build() inside
        // create(), that exception ends as an empty result.
        try {
            return LinkWidgetFiltersUtils.createDirectWidget(widgetBean, parameter);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException(e);
        }
    }

    /**
     * 创建针对组件供计算的临时组件
     *
     * @param widgetBean   配置数据
     * @param urlParamMap url 参数
     * @return 参与计算用的临时组件
     */
    protected LinkComponentWidget createDirectWidget(WidgetBean widgetBean, Map<String, String> urlParamMap) {
        try {
            return LinkWidgetFiltersUtils.createDirectWidget(widgetBean, urlParamMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException(e);
        }
    }

    /**
     * 创建组件
     *
     * @param directWidget   临时组件
     * @param linkClickValue 点击值
     * @param customLinkInfo 自定义联动组件
     * @return 联动组件
     */
    protected abstract LinkWidget createLinkWidget(LinkComponentWidget directWidget, LinkClickValue linkClickValue, CustomLinkInfo customLinkInfo);

    /**
     * Looks up a provider by field id on each call, unlike getIdNameTranslator, which uses the
     * provider fixed by table name.
     */
    protected ConfigWidgetCell getSourceTranslator(String fieldId) {
        return WidgetCellCreator.getCellProviderByField(fieldId).getConfigWidgetCell();
    }

}
