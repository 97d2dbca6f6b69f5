// Stand-in for the host platform: TODO.
package com.fr.decision.web.i18n;

public class AbstractI18nTextGenerator {
}
