// Stand-in for the host platform: i18n texts read from the class-path bundles modules add under InterMutableKey.Path.
package com.fr.locale;

import com.fr.log.FineLoggerFactory;
import com.fr.module.Module;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class InterProviderFactory {

    private static final InterProvider PROVIDER = new BundleProvider();
    private static volatile Locale defaultLocale = Locale.getDefault();

    public static InterProvider getProvider() {
        return PROVIDER;
    }

    public static Locale getDefaultLocale() {
        return defaultLocale;
    }

    public static void setDefaultLocale(Locale locale) {
        defaultLocale = locale == null ? Locale.getDefault() : locale;
    }

    /**
     * Reads bundles "path[_lang[_COUNTRY]].properties" (UTF-8) from the class path; the more
     * specific file wins. Texts are cached per locale and scope until a module adds bundles.
     */
    private static class BundleProvider implements InterProvider {

        private final Map<String, Map<String, String>> cache = new ConcurrentHashMap<String, Map<String, String>>();
        private volatile long version = -1;

        public String getLocText(String key) {
            return getLocText(key, defaultLocale);
        }

        public String getLocText(Locale locale, String key) {
            return getLocText(key, locale);
        }

        public String getLocText(String key, Locale locale) {
            if (key == null) {
                return null;
            }
            String text = texts(locale == null ? defaultLocale : locale, null).get(key);
            return text == null ? key : text;
        }

        public String getLocText(String key, String[] args) {
            String text = getLocText(key);
            if (text == null || args == null) {
                return text;
            }
            for (int i = 0; i < args.length; i++) {
                text = text.replace("{R" + (i + 1) + "}", String.valueOf(args[i]));
            }
            return text;
        }

        public Map<String, String> getLocaleTexts(Locale locale, LocaleScope scope) {
            return new HashMap<String, String>(texts(locale == null ? defaultLocale : locale, scope));
        }

        private Map<String, String> texts(Locale locale, LocaleScope scope) {
            long now = Module.getMutableVersion();
            if (now != version) {
                cache.clear();
                version = now;
            }
            String cacheKey = locale.toString() + "|" + scope;
            Map<String, String> texts = cache.get(cacheKey);
            if (texts == null) {
                texts = load(locale, scope);
                cache.put(cacheKey, texts);
            }
            return texts;
        }

        private Map<String, String> load(Locale locale, LocaleScope scope) {
            Map<String, String> texts = new HashMap<String, String>();
            for (LocaleMarker marker : Module.allMutables(InterMutableKey.Path)) {
                if (scope != null && !Arrays.asList(marker.getScopes()).contains(scope)) {
                    continue;
                }
                for (String name : candidates(marker.getPath(), locale)) {
                    readInto(name + ".properties", texts);
                }
            }
            return texts;
        }

        /**
         * Least specific first, so that later (more specific) files override.
         */
        private List<String> candidates(String path, Locale locale) {
            List<String> names = new ArrayList<String>();
            names.add(path);
            if (locale.getLanguage().length() > 0) {
                names.add(path + "_" + locale.getLanguage());
                if (locale.getCountry().length() > 0) {
                    names.add(path + "_" + locale.getLanguage() + "_" + locale.getCountry());
                }
            }
            return names;
        }

        private void readInto(String resource, Map<String, String> texts) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = InterProviderFactory.class.getClassLoader();
            }
            InputStream in = loader.getResourceAsStream(resource);
            if (in == null) {
                return;
            }
            try {
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                try {
                    Properties properties = new Properties();
                    properties.load(reader);
                    for (String name : properties.stringPropertyNames()) {
                        texts.put(name, properties.getProperty(name));
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("cannot read i18n bundle " + resource, e);
            }
        }
    }
}
