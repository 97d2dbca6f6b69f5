// Stand-in for the host platform: where an i18n bundle is used (web pages, server).
package com.fr.locale;

public enum LocaleScope {
    WEB, SERVER
}
