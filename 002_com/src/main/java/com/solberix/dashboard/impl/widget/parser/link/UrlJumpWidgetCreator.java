/*
 * Prepares the parts a single URL jump needs from a click bean and registers them in its base
 * class's collections. The constructor hides fields on the linked widget bean, copies the clicked
 * data and the field ids, and turns the URL parameters into strings. Unless the widget bean is
 * null or no fields are given, build() creates the direct widget, parses the clicked cell into a
 * link click value, and records the requested fields as custom link items under the widget's id.
 * createLinkWidget then joins one of each into a SingleJumpWidget.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.dashboard.api.bean.widget.link.DetailJumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.JumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.TableJumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.impl.widget.hide.FieldHidingManager;
import com.solberix.dashboard.impl.widget.parser.link.click.DetailJumpClickValueParser;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickInfo;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValueCreator;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.click.MapToJumpClickValueTranslator;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkItem;
import com.solberix.dashboard.impl.widget.parser.link.widget.DefaultCustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.SingleJumpWidget;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlJumpWidgetCreator extends AbstractLinkAndJumpWidgetCreator {

    private TableWidgetBean tableWidgetBean;

    /**
     * Raw clicked data, which parseClickByClickType turns into a typed jump click value.
     */
    private Map clicked;

    private List<String> fields;

    /**
     * String-to-string copy of the bean's parameters, passed on when the direct widget is created.
     */
    private Map<String, String> urlParamMap;

    private LinkComponentWidget linkComponentWidget;


    private LinkClickValue linkClickValue;

    public UrlJumpWidgetCreator(WebLinkClickBean webLinkClickBean) {
        super(webLinkClickBean.getLinkedWidget().getTableName());
        this.tableWidgetBean = new FieldHidingManager().hideWidgetBean(webLinkClickBean.getLinkedWidget());
        this.clicked = webLinkClickBean.getClicked();
        this.fields = webLinkClickBean.getFieldIds();
        this.urlParamMap = parseUrlParamMap(webLinkClickBean.getParameter());
    }

    /**
     * Converts each key and each value with toString, so every value in the map must be non-null;
     * a null map gives an empty map.
     */
    private Map<String, String> parseUrlParamMap(Map map) {
        Map<String, String> urlParamMap = new HashMap<String, String>();
        if (map != null) {
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                urlParamMap.put(obj.toString(), map.get(obj).toString());
            }
        }
        return urlParamMap;
    }

    /**
     * The order matters: parseClicked may hand linkComponentWidget to the detail click parser, so
     * parseWidget has to run first.
     */
    @Override
    protected void build() {
        if (isIllegalJump()) {
            return;
        }
        parseWidget();
        parseClicked();
        parseFields();
    }

    /**
     * A jump with no widget bean or no fields builds nothing, and the base collections stay
     * untouched.
     */
    private boolean isIllegalJump() {
        return NullUtils.isNull(tableWidgetBean) || CollectionUtils.isEmpty(fields);
    }

    private void parseWidget() {
        linkComponentWidget = createDirectWidget(tableWidgetBean, urlParamMap);
        directWidgets.add(linkComponentWidget);
    }


    private void parseClicked() {
        linkClickValue = parseClickByClickType();
        linkClickValues.add(linkClickValue);
    }

    /**
     * Each field id is mapped to its real id, which fills both arguments of its link item; the
     * resulting info is stored under the widget bean's id.
     */
    private void parseFields() {
        List<CustomLinkItem> customLinkItemList = new ArrayList<CustomLinkItem>();
        if (CollectionUtils.isNotEmpty(fields)) {
            for (String fieldId : fields) {
                String filedId = getIdNameTranslator().getRealFieldId(fieldId);
                customLinkItemList.add(new CustomLinkItem(filedId, filedId));
            }
        }
        CustomLinkInfo linkInfo = new DefaultCustomLinkInfo(customLinkItemList);
        customLinkInfos.put(tableWidgetBean.getWid(), linkInfo);
    }

    @Override
    protected LinkWidget createLinkWidget(LinkComponentWidget directWidget, LinkClickValue linkClickValue, CustomLinkInfo customLinkInfo) {
        return new SingleJumpWidget(directWidget, linkClickValue, customLinkInfo);
    }

    /**
     * Table clicks become a link click value built from the clicked value, its dimension id and
     * its field id. Detail clicks are parsed against the direct widget, and any other click type
     * raises UnsupportedEngineException.
     */
    private LinkClickValue parseClickByClickType() {
        JumpClickValue clickValue = new MapToJumpClickValueTranslator(tableWidgetBean).translate(clicked);
        if (clickValue instanceof TableJumpClickValue) {
            LinkClickInfo linkClickInfo = new LinkClickInfo(clickValue.getdId(), clickValue.getFieldId());
            return LinkClickValueCreator.getLinkClickValue(((TableJumpClickValue) clickValue).getValue(),
                    linkClickInfo,
                    tableWidgetBean
            );
        } else if (clickValue instanceof DetailJumpClickValue) {
            return new DetailJumpClickValueParser(linkComponentWidget, (DetailJumpClickValue) clickValue).parse();
        }
        throw new UnsupportedEngineException("unsupported click type");
    }


}
