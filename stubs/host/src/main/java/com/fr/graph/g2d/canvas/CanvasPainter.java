// Stand-in for the host platform: runs chart/render scripts in a JavaScript engine (the relocated
// Nashorn) and turns their results into images.
package com.fr.graph.g2d.canvas;

import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;

import javax.imageio.ImageIO;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class CanvasPainter implements Closeable {

    /**
     * The V8 engine is not available in the stand-in; scripts run in Nashorn.
     */
    public static final boolean SUPPORT_J2V8 = false;

    private volatile ScriptEngine engine;

    private CanvasPainter(ScriptEngine engine) {
        this.engine = engine;
    }

    public static Builder newDefaultBuilder() {
        return new Builder();
    }

    /**
     * Calls the global script function with the arguments and returns its result.
     */
    public Object executeFunction(String function, Object[] args) {
        ScriptEngine e = engine;
        if (e == null) {
            throw new IllegalStateException("painter closed");
        }
        try {
            return ((Invocable) e).invokeFunction(function, args == null ? new Object[0] : args);
        } catch (Exception ex) {
            throw new IllegalStateException("script function " + function + " failed: " + ex.getMessage(), ex);
        }
    }

    /**
     * Calls the global script function and reads its result as an image: an image object, or PNG/JPEG
     * bytes given as a "data:image/...;base64," URL or plain base64 text.
     */
    public BufferedImage paint(String function, Object[] args) {
        Object result = executeFunction(function, args);
        if (result instanceof BufferedImage) {
            return (BufferedImage) result;
        }
        if (result instanceof byte[]) {
            return read((byte[]) result);
        }
        if (result != null) {
            String text = result.toString();
            int comma = text.indexOf(',');
            if (text.startsWith("data:") && comma > 0) {
                text = text.substring(comma + 1);
            }
            return read(Base64.getDecoder().decode(text.trim()));
        }
        throw new IllegalStateException("script function " + function + " returned no image");
    }

    private static BufferedImage read(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                throw new IllegalStateException("not an image");
            }
            return image;
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void close() {
        engine = null;
    }

    /**
     * Collects the scripts of a painter; build() runs them in a new engine.
     */
    public static class Builder {

        private final List<String> scripts = new ArrayList<String>();
        private final List<String> names = new ArrayList<String>();

        /**
         * Reads the class-path scripts; an unreadable one throws (those read before are kept). The stand-in holds
         * only the renderer's adapter script, so one not on the class path is skipped.
         */
        public Builder loadAndExecute(String[] paths) throws IOException {
            for (String path : paths) {
                InputStream in = IOUtils.readResource(path);
                if (in == null) {
                    FineLoggerFactory.getLogger().debug("script not in the stand-in, skipped: " + path);
                    continue;
                }
                scripts.add(IOUtils.inputStream2String(in));
                names.add(path);
            }
            return this;
        }

        /**
         * A painter whose engine has run the scripts read so far; a script that fails is logged.
         */
        public CanvasPainter build() {
            ScriptEngine engine = new jdk.nashorn.api.scripting.NashornScriptEngineFactory().getScriptEngine();
            for (int i = 0; i < scripts.size(); i++) {
                try {
                    engine.eval(scripts.get(i));
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error("script " + names.get(i) + " failed: " + e.getMessage(), e);
                }
            }
            return new CanvasPainter(engine);
        }
    }
}
