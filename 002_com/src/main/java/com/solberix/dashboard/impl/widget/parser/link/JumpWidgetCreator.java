/*
 * Turns a table widget's global filter into what the base creator collects for a jump: one direct
 * widget, one click value and one custom link entry keyed by the linked widget's wid. The
 * constructor keeps the filter, the user id, the jump items and the URL parameters. build() then
 * drops incomplete jumps and runs four steps in a fixed order. parseGlobalFilter must come first
 * because it sets tableWidgetBean and clicked, and parseTableWidgetBean must come before
 * parseClicked because the detail click parser reads the componentWidget it creates. Only the
 * first jump item is ever consulted.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.link.DetailJumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.JumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.JumpItemBean;
import com.solberix.dashboard.api.bean.widget.link.JumpSourceTargetFieldBean;
import com.solberix.dashboard.api.bean.widget.link.TableJumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.WidgetGlobalFilterBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.impl.widget.parser.link.click.DetailJumpClickValueParser;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickInfo;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValueCreator;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkItem;
import com.solberix.dashboard.impl.widget.parser.link.widget.DefaultCustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.SingleJumpWidget;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JumpWidgetCreator extends AbstractLinkAndJumpWidgetCreator {
    private LinkClickValue clickValue;
    private WidgetGlobalFilterBean globalFilter;
    private LinkComponentWidget componentWidget;
    /**
     * Set in parseGlobalFilter to the filter's linked widget, not to the constructor's argument,
     * so it stays null until build runs.
     */
    private TableWidgetBean tableWidgetBean;
    private List<JumpItemBean> jumpItems;
    /**
     * The click read from the global filter; parseClickByClickType accepts only detail or table
     * jump clicks.
     */
    private JumpClickValue clicked;
    /** url params set by user in url ?xxx=xxx **/
    private Map<String, String> urlParamMap;
    /**
     * Taken from the originating widget and later stamped onto the linked widget by
     * setDefaultProperties.
     */
    private String userId;

    public JumpWidgetCreator(TableWidgetBean tableWidgetBean) {
        super(tableWidgetBean.getTableName());
        this.globalFilter = tableWidgetBean.getGlobalFilter();
        this.userId = tableWidgetBean.getUserId();
        // jumpItems and urlParamMap are filled only when both the filter and its linked widget are
        // non-null; otherwise they stay null.
        initGlobal();
    }

    private void initGlobal() {
        if (!NullUtils.isNull(globalFilter) && !NullUtils.isNull(globalFilter.getLinkedWidget())) {
            this.jumpItems = globalFilter.getLinkedWidget().getJump();
            this.urlParamMap = globalFilter.getParamMap();
        }
    }

    @Override
    protected void build() {
        if (isIllegalJump()) {
            return;
        }
        parseGlobalFilter();
        parseTableWidgetBean();
        parseClicked();
        parseJumpInfo();
    }

    /**
     * Any of these makes build add nothing: no global filter, no linked widget, an empty jump
     * list, or a first item that passes values but has no complete source/target pair.
     */
    private boolean isIllegalJump() {
        if (NullUtils.isNull(globalFilter)) {
            return true;
        }
        if (NullUtils.isNull(globalFilter.getLinkedWidget())) {
            return true;
        }
        List<JumpItemBean> jumpItemBeanList = globalFilter.getLinkedWidget().getJump();
        if (CollectionUtils.isEmpty(jumpItemBeanList)) {
            return true;
        }
        JumpItemBean jumpItem = CollectionUtils.getFirstElement(jumpItemBeanList);
        if (isEmptyPassValueJump(jumpItem)) {
            return true;
        }
        return false;
    }

    private boolean isEmptyPassValueJump(JumpItemBean jumpItem) {
        // 逻辑不完备 某些脏数据上的jump不完整
        if (jumpItem != null && jumpItem.isPassValue()) {
            List<JumpSourceTargetFieldBean> fields = jumpItem.getSourceTargetFields();
            if (CollectionUtils.isEmpty(fields)) {
                return true;
            }
            return fields.stream().allMatch(field -> StringUtils.isEmpty(field.getSourceFieldId()) || StringUtils.isEmpty(field.getTargetFieldId()));
        }
        return false;
    }


    @Override
    protected LinkWidget createLinkWidget(LinkComponentWidget directWidget, LinkClickValue linkClickValue, CustomLinkInfo customLinkInfo) {
        return new SingleJumpWidget(directWidget, linkClickValue, customLinkInfo);
    }

    /**
     * The entry is put even when linkInfo is null, which happens when the first item does not pass
     * values or no pair survives, so the linked widget's wid is still registered.
     */
    protected void parseJumpInfo() {
        CustomLinkInfo linkInfo = null;
        if (CollectionUtils.isNotEmpty(jumpItems)) {
            JumpItemBean jumpItem = jumpItems.get(0);
            if (jumpItem.isPassValue()) {
                linkInfo = createDirectCustomLinkInfo(jumpItem);
            }
        }
        customLinkInfos.put(globalFilter.getLinkedWidget().getWid(), linkInfo);
    }

    private CustomLinkInfo createDirectCustomLinkInfo(JumpItemBean jumpItem) {
        List<CustomLinkItem> customLinkItemList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(jumpItem.getSourceTargetFields())) {
            for (JumpSourceTargetFieldBean bean : jumpItem.getSourceTargetFields()) {
                // Pairs missing either id are skipped, the same test isEmptyPassValueJump uses.
                if (StringUtils.isEmpty(bean.getSourceFieldId()) || StringUtils.isEmpty(bean.getTargetFieldId())) {
                    continue;
                }
                // The source id goes through the translator chosen for that source field, while
                // the target id goes through the id-name translator.
                String sourceFiledId = (getSourceTranslator(bean.getSourceFieldId())).getRealFieldId(bean.getSourceFieldId());
                String targetFieldId = getIdNameTranslator().getRealFieldId(bean.getTargetFieldId());
                customLinkItemList.add(new CustomLinkItem(sourceFiledId, targetFieldId));
            }
        }
        // Returns null rather than an empty info when no pair survives.
        return (customLinkItemList.size() > 0) ? new DefaultCustomLinkInfo(customLinkItemList) : null;
    }

    protected void parseClicked() {
        // The parsed value is kept in a field and also appended to the base class's
        // linkClickValues.
        this.clickValue = parseClickByClickType();
        linkClickValues.add(clickValue);
    }

    private LinkClickValue parseClickByClickType() {
        // Detail clicks are parsed against componentWidget, so parseTableWidgetBean must already
        // have run; table clicks go through LinkClickValueCreator with the linked widget bean.
        if (clicked instanceof DetailJumpClickValue) {
            return new DetailJumpClickValueParser(componentWidget, (DetailJumpClickValue)clicked).parse();
        } else if (clicked instanceof TableJumpClickValue) {
            LinkClickInfo linkClickInfo = new LinkClickInfo(clicked.getdId(), clicked.getFieldId());
            return LinkClickValueCreator.getLinkClickValue(((TableJumpClickValue)clicked).getValue(), linkClickInfo, tableWidgetBean);
        }
        // Any other type, including a null click (instanceof is false for null), ends here.
        throw new UnsupportedEngineException("unsupported click type");
    }

    protected void parseTableWidgetBean() {
        // The URL parameters are the filter's paramMap as read in the constructor.
        this.componentWidget = createDirectWidget(tableWidgetBean, urlParamMap);
        directWidgets.add(componentWidget);
    }

    protected void parseGlobalFilter() {
        this.tableWidgetBean = globalFilter.getLinkedWidget();
        setDefaultProperties(tableWidgetBean);
        this.clicked = globalFilter.getClicked();
    }

    private void setDefaultProperties(WidgetBean widgetBean) {
        // Only AbstractWidgetBean instances receive the user id; other WidgetBean types are left
        // as they are.
        if (widgetBean instanceof AbstractWidgetBean) {
            widgetBean.setUserId(userId);
        }
    }
}
