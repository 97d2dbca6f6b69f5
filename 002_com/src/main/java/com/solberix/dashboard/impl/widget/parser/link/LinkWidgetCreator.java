/*
 * Gathers linkage data from a table widget: a click value and a direct widget for each linked
 * entry, plus custom field mappings from the linkage settings. The constructor only reads the
 * linkage map, the linkage settings, the drill sequence and an optional inherited parameter
 * container. build() fills customLinkInfos first and then walks the linkages. A missing or empty
 * linkage map, or any entry without a widget, makes build add nothing. Errors in one linkage are
 * logged and the loop goes on.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.link.ClickValue;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfBean;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfDepSettingBean;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfSingleDepBean;
import com.solberix.dashboard.api.bean.widget.link.WidgetLinkItem;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickInfo;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValueCreator;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkItem;
import com.solberix.dashboard.impl.widget.parser.link.widget.DefaultCustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.SingleLinkWidget;
import com.solberix.exception.EngineException;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkWidgetCreator extends AbstractLinkAndJumpWidgetCreator {
    private Map<String, WidgetLinkItem> linkages;
    private Map<String, CustomLinkConfBean> biCustomLinkInfo;
    /**
     * Clicked dimension ids listed here are treated as drills and produce no click value.
     */
    private List<String> drillSequence;
    /**
     * 联动/下钻需要继承的父参数
     */
    private FineParameterContainer parameter;

    public LinkWidgetCreator(TableWidgetBean tableWidgetBean) {
        // Without a container, direct widgets are built with a null parameter.
        this(tableWidgetBean, null);
    }

    public LinkWidgetCreator(TableWidgetBean tableWidgetBean, FineParameterContainer parameter) {
        super(tableWidgetBean.getTableName());
        this.linkages = tableWidgetBean.getLinkage();
        this.biCustomLinkInfo = tableWidgetBean.getLinkageSetting();
        this.drillSequence = tableWidgetBean.getDrillSequence();
        this.parameter = parameter;

    }

    @Override
    protected void build() {
        if (checkNull()) {
            return;
        }
        parseCustomLinkInfo();
        parseLinkages();
    }

    @Override
    protected LinkWidget createLinkWidget(LinkComponentWidget directWidget, LinkClickValue linkClickValue, CustomLinkInfo customLinkInfo) {
        return new SingleLinkWidget(directWidget, linkClickValue, customLinkInfo);
    }

    private boolean checkNull() {
        // A single entry lacking a widget skips every entry, not just that one.
        return NullUtils.isNull(linkages) || linkages.size() == 0 || linkages.entrySet().stream().anyMatch(x -> x.getValue().getWidget() == null);
    }


    private void parseLinkages() {
        for (Map.Entry<String, WidgetLinkItem> entry : linkages.entrySet()) {
            WidgetBean widgetBean = entry.getValue().getWidget();
            ClickValue clicked = entry.getValue().getClicked();
            // Such entries add neither a click value nor a direct widget.
            if (NullUtils.isNull(clicked) || clicked.getValue() == null) {
                continue;
            }
            // The click value is added before the direct widget; for a drill click only the direct
            // widget is added.
            try {
                addLinkClickValue(clicked, widgetBean);
                addDirectWidget(clicked.getdId(), widgetBean);
            } catch(Exception e) {
                // Logged so the remaining linkages are still processed.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    private boolean isDrill(String key) {
        if (!NullUtils.isNull(drillSequence)) {
            // Uses an exact match via CompareUtils; a null drillSequence means nothing is a drill.
            return drillSequence.stream().anyMatch(value -> CompareUtils.isEqual(value, key));
        }
        return false;


    }

    private void addLinkClickValue(ClickValue clicked, WidgetBean linkWidgetBean) {

        if (!NullUtils.isNull(clicked)) {
            String did = clicked.getdId();
            try {
                if (!isDrill(did)) {
                    LinkClickInfo linkClickInfo = new LinkClickInfo(clicked.getdId(), clicked.getFieldId());
                    LinkClickValue value = LinkClickValueCreator.getLinkClickValue(clicked.getValue(),
                            linkClickInfo, linkWidgetBean);
                    linkClickValues.add(value);
                }
            } catch (Exception e) {
                // Any failure becomes an EngineException with a fixed message and no cause, which
                // parseLinkages then logs.
                throw new EngineException(
                        "parse clicked fail!");
            }
        } else {
            // empty linkedClickValues, 1 means template been linked(without filter if this template is chart)
            linkClickValues.add(LinkClickValueCreator.createEmptyLinkClickValue());
        }
    }

    private void addDirectWidget(String clickedId, WidgetBean widgetBean) {
        LinkComponentWidget directWidget;
        try {
            // The same parameter container is passed to every direct widget built here.
            directWidget = createDirectWidget(widgetBean, parameter);
            directWidgets.add(directWidget);
        } catch (Exception e) {
            throw new EngineException(
                    "get Link Widget fail!");
        }
    }


    private void parseCustomLinkInfo() {
        if (biCustomLinkInfo == null || biCustomLinkInfo.isEmpty()) {
            return;
        }

        for (Map.Entry<String, CustomLinkConfBean> entry : biCustomLinkInfo.entrySet()) {
            CustomLinkConfBean value = entry.getValue();
            CustomLinkConfDepSettingBean depSetting = value.getDepSetting();
            // Only settings with a non-auto dependency get an entry, keyed by the settings map
            // key; a null depSetting or auto mode adds nothing.
            if (depSetting != null && !depSetting.isAuto()) {
                customLinkInfos.put(entry.getKey(), new DefaultCustomLinkInfo(createItem(depSetting.getDep())));
            }
        }
    }

    private List<CustomLinkItem> createItem(List<CustomLinkConfSingleDepBean> confSingleDepBeans) {
        List<CustomLinkItem> directItems = new ArrayList<>();
        for (CustomLinkConfSingleDepBean bean : confSingleDepBeans) {
            try {
                // The dep's to field is translated as the source through getSourceTranslator, and
                // its from field as the target through the id-name translator.
                directItems.add(new CustomLinkItem((getSourceTranslator(bean.getTo())).getRealFieldId(bean.getTo()),
                        getIdNameTranslator().getRealFieldId(bean.getFrom())));
            } catch (Exception e) {
                // A failure drops only that pair; the list may end up empty and is still wrapped
                // in DefaultCustomLinkInfo.
                FineLoggerFactory.getLogger().error("wrong linkItem, " + e.getMessage());
            }
        }
        return directItems;
    }

}
