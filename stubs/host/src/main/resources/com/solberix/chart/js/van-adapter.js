/*
 * Stand-in for the chart renderer's script (van-adapter.js), which the host's canvas painter loads to lay out and
 * draw dashboards and charts on the server. The renderer is not rebuilt: this plain script holds only the functions
 * the Java calls, works from what it is given, and draws with Java2D (a widget as a framed box holding its name and
 * the values of its result; a chart as its bounds holding its values).
 */
var BufferedImage = Java.type("java.awt.image.BufferedImage");
var Color = Java.type("java.awt.Color");

var CHARTS = {};
var LINE = 14;

function parse(text) {
    return text ? JSON.parse(text) : {};
}

function widgetsOf(report) {
    return report && report.widgets ? report.widgets : {};
}

/* The widgets as the page shows them: the report's own. */
function getComputedWidgets(pool, report) {
    return JSON.stringify(widgetsOf(parse(report)));
}

/* The content (text) widgets by id, each with the summaries it names; content widgets here name none. */
function getContentWidgets(pool, report) {
    var widgets = widgetsOf(parse(report)), contents = {};
    for (var id in widgets) {
        if (widgets[id] && widgets[id].type === 55) {
            contents[id] = {};
        }
    }
    return JSON.stringify(contents);
}

/* The ids of uploaded pictures a JSON names: the attachment id of each picture source. */
function getUploadImageIds(json) {
    var ids = [];
    (function walk(value) {
        if (value && typeof value === "object") {
            for (var key in value) {
                var item = value[key];
                if (key === "src" && typeof item === "string") {
                    var match = /[?&]id=([^&]+)/.exec(item);
                    var id = match ? match[1] : (/^[\w-]+$/.test(item) ? item : null);
                    if (id && ids.indexOf(id) < 0) {
                        ids.push(id);
                    }
                } else {
                    walk(item);
                }
            }
        }
    })(parse(json));
    return JSON.stringify(ids);
}

/* The values of a result, one line each: the leaves of its JSON as "path: value". */
function lines(value, path, out) {
    if (value === null || value === undefined) {
        return out;
    }
    if (typeof value === "object") {
        for (var key in value) {
            lines(value[key], path ? path + "." + key : key, out);
        }
    } else {
        out.push(path + ": " + value);
    }
    return out;
}

function newImage(width, height) {
    var image = new BufferedImage(Math.max(10, width), Math.max(10, height), BufferedImage.TYPE_INT_ARGB);
    var g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    return {image: image, g: g};
}

function drawBox(g, b, title, texts) {
    g.setColor(Color.GRAY);
    g.drawRect(b.x, b.y, Math.max(1, b.width - 1), Math.max(1, b.height - 1));
    g.setColor(Color.BLACK);
    g.setClip(b.x, b.y, b.width, b.height);
    var y = b.y + LINE;
    if (title) {
        g.drawString(String(title), b.x + 4, y);
        y += LINE;
    }
    for (var i = 0; i < texts.length && y < b.y + b.height; i++, y += LINE) {
        g.drawString(texts[i], b.x + 4, y);
    }
    g.setClip(null);
}

/* A widget's bounds give left and top, a chart's x and y. */
function boundsOf(value) {
    var b = value && value.bounds ? value.bounds : {};
    return {x: b.x || b.left || 0, y: b.y || b.top || 0, width: b.width || 400, height: b.height || 300};
}

/* The dashboard drawn: each widget in its bounds with its name and the values of its result (pool data "widget"). */
function renderTemplate(pool, report, images) {
    var widgets = widgetsOf(parse(report)), data = (parse(pool).dataPool || {}).widget || {};
    var width = 10, height = 10, id;
    for (id in widgets) {
        var b = boundsOf(widgets[id]);
        width = Math.max(width, b.x + b.width);
        height = Math.max(height, b.y + b.height);
    }
    var canvas = newImage(width, height);
    for (id in widgets) {
        drawBox(canvas.g, boundsOf(widgets[id]), widgets[id].name, lines(data[id], "", []));
    }
    canvas.g.dispose();
    return canvas.image;
}

/* A chart drawn in its bounds with its values. */
function toImage(chart) {
    var c = parse(chart), shared = c.shared || {}, b = boundsOf(shared);
    var canvas = newImage(b.width, b.height);
    drawBox(canvas.g, {x: 0, y: 0, width: b.width, height: b.height}, null, lines(shared.data, "", []));
    canvas.g.dispose();
    return canvas.image;
}

/* Keeps the chart under its stamp for the later hover, click and box selection, and draws it. */
function initImageExporter(chart) {
    var c = parse(chart);
    CHARTS[(c.shared || {}).stampId] = c;
    return toImage(chart);
}

/* What lies at a point of a chart: the chart's values whose line the point is on (lines of LINE pixels). */
function pointInfo(stampId, left, top, x, y) {
    var c = CHARTS[stampId];
    if (!c) {
        return {};
    }
    var texts = lines((c.shared || {}).data, "", []), index = Math.floor((y - top) / LINE) - 1;
    return {stampId: stampId, x: x - left, y: y - top, value: index >= 0 && index < texts.length ? texts[index] : null};
}

function getPlotHoverInfo(stampId, left, top, x, y) {
    return JSON.stringify(pointInfo(stampId, left, top, x, y));
}

function getAxisClickedInfo(stampId, left, top, x, y, type) {
    var info = pointInfo(stampId, left, top, x, y);
    info.type = type;
    return JSON.stringify(info);
}

/* The chart's values whose lines the box covers. */
function boxSelect(stampId, x, y, width, height) {
    var c = CHARTS[stampId], selected = [];
    if (c) {
        var texts = lines((c.shared || {}).data, "", []);
        for (var i = Math.max(0, Math.floor(y / LINE) - 1); i < texts.length && (i + 1) * LINE < y + height; i++) {
            selected.push(texts[i]);
        }
    }
    return JSON.stringify({stampId: stampId, selected: selected});
}
