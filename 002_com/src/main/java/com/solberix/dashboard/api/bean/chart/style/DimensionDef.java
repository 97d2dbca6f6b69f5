/*
 * Holds the style settings for a numeric chart axis: title, tick flags, label rotation and font,
 * number format, range and step flags, log base, reversal, tick values, and lists of cordon and
 * trend-line styles. The constructor fills defaults and then init() installs the default
 * axis-label font on both the title and the label style. applyFontStyle pushes one global font
 * down to the label style, the title, every cordon style and every trend-line style. applyTheme
 * pushes a theme to the label style and the title. The reported min and max come from
 * calculatedConfig, not config.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.style.def.CordonStyle;
import com.solberix.dashboard.api.bean.chart.style.def.TrendLineStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.solberix.dashboard.api.bean.widget.chart.type.Location;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述了轴是数值轴的样式定义
 */
public class DimensionDef implements GlobalFontStyleProcessor{
    // 轴标题的显示与否和文字样式
    private Title title;
    // 开启刻度线
    private boolean enableTick;
    // 刻度
    private boolean tickValid;
    // 轴标签的旋转角度
    private int rotation;
    /**
     * Left null by the constructor, as are format and align, until a setter assigns them.
     */
    private Location shareAxis;
    // 标签文字样式
    private FontStyle style;
    // 标签自定义数值
    private int size;
    private FormatDef format;
    private int customSize;
    private boolean fixedSize;
    private boolean fixedMin;
    private boolean fixedMax;
    private boolean fixedStep;
    /**
     * Not set by the constructor, so it stays 0.0 until setLogBase is called.
     */
    private double logBase;
    private boolean reverse;
    /**
     * config and calculatedConfig are separate MeasureConfig instances; getMin and getMax read
     * only calculatedConfig.
     */
    private MeasureConfig config;
    private MeasureConfig calculatedConfig;
    private TextAlign align;
    /**
     * Starts as an empty list; setTicks stores the caller's list reference as given.
     */
    private List<Double> ticks;
    private List<CordonStyle> cordonStyleList;
    private List<TrendLineStyle> trendLineStyleList;

    public boolean isReverse() {
        return reverse;
    }

    /**
     * rotation, size and customSize keep their int default of 0 because nothing here assigns them.
     */
    public DimensionDef(){
        title = new Title();
        enableTick = true;
        tickValid = true;
        fixedSize = false;
        fixedMin = false;
        fixedMax = false;
        fixedStep = false;
        config = new MeasureConfig();
        calculatedConfig = new MeasureConfig();
        reverse = false;
        ticks = new ArrayList<>();
        style = new FontStyle();
        cordonStyleList = new ArrayList<>();
        trendLineStyleList = new ArrayList<>();
        // Runs last because it calls title.setStyle and so needs title already created; it also
        // replaces the FontStyle assigned to style just above.
        init();
    }

    private void init(){
        // Title and label share the same default family and size but get two separate FontStyle
        // objects, so changing one leaves the other alone.
        title.setStyle(defaultFontStyle());
        style = defaultFontStyle();
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public double getLogBase() {
        return logBase;
    }

    public void setLogBase(double logBase) {
        this.logBase = logBase;
    }

    public void setTicks(List<Double> ticks) {
        this.ticks = ticks;
    }

    public List<Double> getTicks() {
        return ticks;
    }

    /**
     * Delegates to calculatedConfig; setting calculatedConfig to null makes this and getMax throw.
     */
    public double getMin() {
        return calculatedConfig.getMin();
    }

    public double getMax() {
        return calculatedConfig.getMax();
    }

    public boolean isFixedMin() {
        return fixedMin;
    }

    public void setFixedMin(boolean fixedMin) {
        this.fixedMin = fixedMin;
    }

    public boolean isFixedMax() {
        return fixedMax;
    }

    public void setFixedMax(boolean fixedMax) {
        this.fixedMax = fixedMax;
    }

    public boolean isFixedStep() {
        return fixedStep;
    }

    public void setFixedStep(boolean fixedStep) {
        this.fixedStep = fixedStep;
    }

    public Location getShareAxis() {
        return shareAxis;
    }

    public void setShareAxis(Location shareAxis) {
        this.shareAxis = shareAxis;
    }

    public MeasureConfig getConfig() {
        return config;
    }

    public void setConfig(MeasureConfig config) {
        this.config = config;
    }

    public MeasureConfig getCalculatedConfig() {
        return calculatedConfig;
    }

    public void setCalculatedConfig(MeasureConfig calculatedConfig) {
        this.calculatedConfig = calculatedConfig;
    }

    public List<CordonStyle> getCordonStyleList() {
        return cordonStyleList;
    }

    public void setCordonStyleList(List<CordonStyle> cordonStyleList) {
        this.cordonStyleList = cordonStyleList;
    }

    public List<TrendLineStyle> getTrendLineStyleList() {
        return trendLineStyleList;
    }

    public void setTrendLineStyleList(List<TrendLineStyle> trendLineStyleList) {
        this.trendLineStyleList = trendLineStyleList;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title){
        this.title=title;
    }

    public int getRotation(){
        return rotation;
    }

    public void setRotation(int rotation){
        this.rotation=rotation;
    }

    public FontStyle getStyle() {
        return style;
    }

    public void setStyle(FontStyle style){
        this.style=style;
    }

    /**
     * Derived from style, so it is kept out of JSON and throws if style has been set to null.
     */
    @JsonIgnore
    public Font getFont(){
        return style.getFont();
    }

    public FormatDef getFormat(){
        return format;
    }

    public void setFormat(FormatDef format){
        this.format=format;
    }

    public void setCustomSize(int customSize){
        this.customSize = customSize;
    }

    public int getCustomSize(){
        return customSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    public void setEnableTick(boolean enableTick){
        this.enableTick = enableTick;
    }

    public boolean getEnableTick(){
        return enableTick;
    }

    public boolean isTickValid() {
        return tickValid;
    }

    public void setTickValid(boolean tickValid) {
        this.tickValid = tickValid;
    }

    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        // 应用整体字体样式
        GlobalStyle.applyFontStyle(style, fontStyle, this);
        // The title applies the font through its own applyFontStyle.
        title.applyFontStyle(fontStyle);
        GlobalStyle.applyFontStyle(style, fontStyle, this);
        for(CordonStyle style : cordonStyleList) {
            style.applyFontStyle(fontStyle);
            // The text fill is set after applyFontStyle so each cordon's label colour comes from
            // the cordon's own colour and is not overwritten by the global font.
            style.getFontStyle().setTextFill(style.getColor());
        }
        for(TrendLineStyle style : trendLineStyleList) {
            style.applyFontStyle(fontStyle);
        }
    }

    @Override
    public FontStyle defaultFontStyle() {
        // Axis labels default to FONT_FAMILY1 at AXIS_LABEL_FONT_SIZE, which is 12.
        return new FontStyle("", StyleConstant.FONT_FAMILY1, StyleConstant.AXIS_LABEL_FONT_SIZE);
    }

    /**
     * style is null-checked because setStyle can store null; title is used without a check.
     */
    public void applyTheme(ThemeStyle themeStyle) {
        if (style != null) {
            style.applyTheme(themeStyle);
        }
        title.applyTheme(themeStyle);
    }

    public TextAlign getAlign() {
        return align;
    }

    public void setAlign(TextAlign align) {
        this.align = align;
    }

}
