/*
 * Converts an HTML fragment into a RichText, which holds three things: a content string made of
 * "{id|text}" runs and "{id|${field}}" placeholders, the list of field ids, and a map from each id
 * to its resolved FontStyle. parse scans the input from the front and consumes one end tag, one
 * start tag or one text run on each pass. A start tag pushes its name, and a FontStyle built from
 * the tag and its attributes, onto two parallel stacks. An end tag pops those stacks back past its
 * latest match. Each text run or img field takes a new id and is styled by merging the default
 * font with every open style. All of this state lives in instance fields, which setUp resets at
 * the start of each parse.
 */
package com.solberix.dashboard.api.bean.chart;

import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.third.jodd.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextParser {
    /**
     * Finds the first start tag anywhere in the string. Group 1 is the tag name, group 2 is the
     * raw attribute text, and group 3 is a self-closing slash that parse does not read.
     */
    private static final Pattern START_TAG_PATTERN = Pattern.compile("<([-\\w\\d_]+)\\s*([^>]*)\\s*(\\/?)>");
    /**
     * Anchored at the start, so an end tag is taken only when it begins the remaining input.
     */
    private static final Pattern END_TAG_PATTERN = Pattern.compile("^<\\/([-\\w\\d_]+)[^>]*>");
    /**
     * Matches name=value pairs. The value runs to the first quote or backslash, so
     * style="color:red;font-size:12px" yields the whole declaration list as one value.
     */
    private static final Pattern ATTR_PATTERN = Pattern.compile("([-\\w\\d_]+)\\s*=[\\s\\\\\"']*([^\\\\\"']*)[\\\\\"']*");
    /**
     * Matches rgb(r, g, b) with decimal parts. Spaces are allowed after the open bracket and after
     * commas, but not before a comma or the closing bracket.
     */
    private static final Pattern COLOR_PATTERN = Pattern.compile("rgb\\s*\\(\\s*([0-9]+),\\s*([0-9]+),\\s*([0-9]+)\\)");
    private static final String END_TAG = "</";
    private static final String START_TAG = "<";

    private static final String FIELD_ATTR = "data-id";
    private static final String UN_VALID_ATTR = "data-unvalid";
    private static final String STYLE_ATTR = "style";
    private static final String INHERIT = "inherit";
    /**
     * Maps the HTML font size attribute "1" to "6" to pixel sizes. Any other value gives null from
     * get(), so a font tag with another size leaves the size unset.
     */
    private static final HashMap<String, Integer> SIZE_MAP = new HashMap<String, Integer>();

    static {
        SIZE_MAP.put("1", 10);
        SIZE_MAP.put("2", 13);
        SIZE_MAP.put("3", 16);
        SIZE_MAP.put("4", 18);
        SIZE_MAP.put("5", 24);
        SIZE_MAP.put("6", 32);
    }

    /**
     * Output built up segment by segment as {id|text} runs and {id|${field}} placeholders.
     */
    private String content;
    /**
     * Id of the latest run. It is incremented before each text run or field, so the first id used
     * is 1.
     */
    private int styleId;
    /**
     * tags and styleList form parallel stacks, with one entry each per open tag, outermost first.
     */
    private List<String> tags;
    private List<String> fields;
    private List<FontStyle> styleList;
    /**
     * Resolved style of each run, keyed by the run's id as a decimal string.
     */
    private Map<String, FontStyle> styleMap;
    private FontStyle defaultFont;

    public RichText parse(String html, FontStyle defaultFontStyle) {
        setUp(defaultFontStyle);
        // A "<" that does not form a tag falls through to the text branch, which then reads up to
        // the next "<" after it.
        while (StringUtils.isNotEmpty(html)) {
            boolean isText = true;
            if (html.length() > 1 && CompareUtils.isEqual(html.substring(0, 2), END_TAG)) {
                Matcher matcher = END_TAG_PATTERN.matcher(html);
                if (matcher.find()) {
                    isText = false;
                    parseEndTag(matcher.group(1));
                    html = html.substring(matcher.end());
                }
            } else if (CompareUtils.isEqual(html.substring(0, 1), START_TAG)) {
                Matcher matcher = START_TAG_PATTERN.matcher(html);
                if (matcher.find()) {
                    isText = false;
                    dealTagStart(matcher.group(1), matcher.group(2));
                    html = html.substring(matcher.end());
                }
            }
            // For example, with html "<b>Hi</b>" and no earlier runs: the first pass pushes b,
            // this pass sets styleId to 1 and appends {1|Hi} with a bold style, and the last pass
            // pops b.
            if (isText) {
                autoAddId();
                // Searching from index 1 keeps a leading "<" that failed to parse inside this run,
                // rather than finding it again at index 0 and consuming nothing.
                int index = html.indexOf(START_TAG, 1);
                String text = index < 0 ? html : html.substring(0, index);
                parseText(text);
                html = index < 0 ? StringUtils.EMPTY : html.substring(index);
            }
        }
        return new RichText(content, fields.toArray(new String[]{}), styleMap);
    }

    private void autoAddId() {
        this.styleId++;
    }

    /**
     * Clears all per-call state so one instance can be reused. A parse starts with empty stacks,
     * no fields and ids counting from zero.
     */
    private void setUp(FontStyle defaultFontStyle) {
        this.styleId = 0;
        this.content = StringUtils.EMPTY;
        this.tags = new ArrayList<String>();
        this.fields = new ArrayList<String>();
        this.styleList = new ArrayList<FontStyle>();
        this.styleMap = new HashMap<String, FontStyle>();
        this.defaultFont = defaultFontStyle;
    }

    /**
     * An img is not pushed and only emits a field placeholder. A div or p starts a new line unless
     * nothing has been written yet. Every other tag goes onto the stacks, including void or
     * self-closing ones.
     */
    private void dealTagStart(String tagName, String attr) {
        if (CompareUtils.isEqual(tagName, "img")) {
            parseField(attr);
        } else {
            boolean isRowElement = CompareUtils.isEqual(tagName, "div") || CompareUtils.isEqual(tagName, "p");
            if (isRowElement && StringUtils.isNotEmpty(this.content)) {
                this.content = this.content + "\n";
            }
            parseStartTag(tagName, attr);
        }
    }

    /**
     * Order matters because each step may overwrite what an earlier one set. An rgb(...) colour
     * wins over a font or style colour, and b, strong, i and em only add bold or italic.
     */
    private void parseStartTag(String tagName, String attr) {
        this.tags.add(tagName);
        FontStyle style = new FontStyle();
        matchFontTag(tagName, attr, style);
        matchStyleAttr(attr, style);
        matchColorAttr(attr, style);
        matchFontWeightTag(tagName, style);
        styleList.add(style);
    }

    private void matchFontTag(String tag, String attr, FontStyle style) {
        if (CompareUtils.isEqual(tag, "font")) {
            Matcher match = ATTR_PATTERN.matcher(attr);
            while (match.find()) {
                if (CompareUtils.isEqual(match.group(1), "size")) {
                    style.setFontSize(SIZE_MAP.getOrDefault(match.group(2), 0));
                }
                if (CompareUtils.isEqual(match.group(1), "color")) {
                    style.setTextFill(match.group(2));
                }
                if (CompareUtils.isEqual(match.group(1), "face")) {
                    style.setFontFamily(match.group(2));
                }
            }
        }
    }

    private void matchStyleAttr(String attr, FontStyle style) {
        Matcher matcher = ATTR_PATTERN.matcher(attr);
        while (matcher.find()) {
            if (CompareUtils.isEqual(matcher.group(1), STYLE_ATTR)) {
                String cssText = matcher.group(2);
                parseCssText(cssText, style);
            }
        }
    }

    private void parseCssText(String cssText, FontStyle style) {
        if (StringUtils.isEmpty(cssText)) {
            return;
        }
        // Lowercasing and stripping all whitespace normalise the text, so "Font-Family: Times New
        // Roman" becomes key font-family with value timesnewroman.
        cssText = cssText.toLowerCase().replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("\\s", StringUtils.EMPTY);
        Map<String, String> styles = new HashMap<String, String>();
        for (String s : StringUtil.split(cssText, ";")) {
            String[] kv = StringUtil.split(s, ":");
            // Declarations without exactly one colon are skipped, such as the empty one after a
            // trailing ";". A repeated property keeps its last value.
            if (kv.length == 2) {
                styles.put(kv[0], kv[1]);
            }
        }
        for (Map.Entry<String, String> entry : styles.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (CompareUtils.isEqual(key, "font-size")) {
                // For example, "12px" gives 12 and "9pt" gives 12 (a point is 4/3 of a pixel, as in
                // the chart export). Other units, such as em or %, leave the size unset.
                if (value.matches("\\d+(\\.\\d+)?(px|pt)?")) {
                    double size = Double.parseDouble(value.replaceAll("(px|pt)$", StringUtils.EMPTY));
                    style.setFontSize((int) Math.round(value.endsWith("pt") ? size * 4 / 3 : size));
                }
            } else if (CompareUtils.isEqual(key, "font-family")) {
                style.setFontFamily(value);
            } else if (CompareUtils.isEqual(key, "text-align")) {
                style.setTextAlign(value);
            } else if (CompareUtils.isEqual(key, "color")) {
                style.setTextFill(value);
            } else if (CompareUtils.isEqual(key, "font-weight")) {
                // Both italic and bold are read from font-weight. Any other value, such as 700,
                // sets neither.
                if (CompareUtils.isEqual(value, "italic")) {
                    style.setItalic(true);
                } else if (CompareUtils.isEqual(value, "bold")) {
                    style.setFontBold(true);
                }
            }
        }
    }

    private void matchColorAttr(String attr, FontStyle style) {
        Matcher match = COLOR_PATTERN.matcher(attr);
        if (match.find()) {
            // For example, rgb(255, 0, 16) becomes #ff0010.
            String hex = String.format("#%02x%02x%02x", Integer.valueOf(match.group(1)), Integer.valueOf(match.group(2)), Integer.valueOf(match.group(3)));
            style.setTextFill(hex);
            style.setAuto(false);
        }
    }

    private void matchFontWeightTag(String tagName, FontStyle style) {
        if (CompareUtils.isEqual(tagName, "i") ||
                CompareUtils.isEqual(tagName, "em")) {
            style.setItalic(true);
        }
        if (CompareUtils.isEqual(tagName, "b") ||
                CompareUtils.isEqual(tagName, "strong")) {
            style.setFontBold(true);
        }
    }

    /**
     * Pops from the top down to and including the most recent open tag with this name, keeping
     * everything below it; for example, tags [div, b, i] with end tag b leave [div]. If no open
     * tag has the name, nothing is kept and both stacks become empty. With no open styles the call
     * does nothing.
     */
    private void parseEndTag(String tagName) {
        if (CollectionUtils.isEmpty(styleList)) {
            return;
        }
        List<String> newTags = new ArrayList<String>();
        List<FontStyle> newStyles = new ArrayList<FontStyle>();

        boolean matched = false;
        for (int i = tags.size() - 1; i >= 0; i--) {
            String curTagName = tags.get(i);
            if (!matched) {
                if (CompareUtils.isEqual(curTagName, tagName)) {
                    matched = true;
                }
            } else {
                newTags.add(0, curTagName);
                newStyles.add(0, styleList.get(i));
            }
        }

        this.tags = newTags;
        this.styleList = newStyles;
    }

    /**
     * parse has already advanced the id through autoAddId. Any "}" in the text is escaped so it
     * cannot close the {id|...} segment early.
     */
    private void parseText(String text) {
        FontStyle style = getFontStyle();
        styleMap.put(this.styleId + StringUtils.EMPTY, style);
        this.content = this.content + String.format("{%s|%s}", this.styleId, escapeRightBrace(text));
    }

    /**
     * Emits a field only for an img with a non-empty data-id and no data-unvalid attribute,
     * whatever that attribute's value. For example, <img data-id="sales"> after run 1 takes id 2,
     * adds sales to fields and appends {2|${sales}} with the current open style.
     */
    private void parseField(String attr) {
        Matcher match = ATTR_PATTERN.matcher(attr);
        Map<String, String> attrMatched = new HashMap<String, String>();
        while (match.find()) {
            attrMatched.put(match.group(1), match.group(2));
        }
        String fieldId = attrMatched.getOrDefault(FIELD_ATTR, StringUtils.EMPTY);
        boolean fieldValid = !attrMatched.containsKey(UN_VALID_ATTR);
        if (StringUtils.isNotEmpty(fieldId) && fieldValid) {
            autoAddId();
            fields.add(fieldId);
            styleMap.put(this.styleId + StringUtils.EMPTY, getFontStyle());
            this.content = this.content + String.format("{%s|${%s}}", this.styleId, fieldId);
        }
    }

    /**
     * An empty colour or inherit becomes an empty string instead of being copied as a literal
     * fill.
     */
    private static String parseTextFill(String color) {
        if (StringUtils.isEmpty(color) || CompareUtils.isEqual(INHERIT, color)) {
            return StringUtils.EMPTY;
        }
        return color;
    }

    /**
     * Starts from a copy of the default font and applies each open style outermost first, so inner
     * tags override outer ones. A value overrides only when it is set: a non-null colour, family
     * or align, a non-zero size, or a true bold or italic flag. So an inner tag cannot switch bold
     * or italic off, and any applied value clears the auto flag.
     */
    private FontStyle getFontStyle() {
        FontStyle style = new FontStyle(this.defaultFont);
        for (FontStyle s : styleList) {
            String color = s.getTextFill();
            String fontFamily = s.getFontFamily();
            String textAlign = s.getTextAlign();
            int size = s.getFontSize();
            boolean bold = s.isFontBold();
            boolean italic = s.isItalic();
            boolean auto = true;
            if (color != null) {
                style.setTextFill(parseTextFill(color));
                auto = false;
            }
            if (fontFamily != null) {
                style.setFontFamily(fontFamily);
                auto = false;
            }
            if (textAlign != null) {
                style.setTextAlign(textAlign);
                auto = false;
            }
            if (size != 0) {
                style.setFontSize(size);
                auto = false;
            }
            if (bold) {
                style.setFontBold(true);
                auto = false;
            }
            if (italic) {
                style.setItalic(true);
                auto = false;
            }
            if (style.isAuto() && !auto) {
                style.setAuto(false);
            }
        }
        return style;
    }

    /**
     * For example, "a}b" becomes "a&rb;b", and null gives an empty string.
     */
    public static String escapeRightBrace(String text) {
        if (null == text) {
            return StringUtils.EMPTY;
        }
        return text.replaceAll("\\}", "&rb;");
    }
}
