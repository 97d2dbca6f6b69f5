// Stand-in for the host platform: the mutable key under which modules add their i18n bundles.
package com.fr.locale;

import com.fr.module.MutableKey;

public class InterMutableKey {

    public static final MutableKey<LocaleMarker> Path = new MutableKey<LocaleMarker>("InterPath");
}
