/*
 * Supplies four sessions: package, entry info, field and relation configuration. Unlike
 * CommonConfigFactory, it exposes no package-tables, valid-status, transfer-name or analysis-mark
 * session.
 */
package com.solberix.direct.conf.structure.config;

import com.solberix.direct.conf.structure.config.session.EntryInfoSession;
import com.solberix.direct.conf.structure.config.session.FieldSession;
import com.solberix.direct.conf.structure.config.session.PackageSession;
import com.solberix.direct.conf.structure.config.session.RelationConfigurationSession;

public interface AnalysisConfigFactory {

    PackageSession getPackageSession();

    EntryInfoSession getEntryInfoSession();

    FieldSession getFieldSession();

    RelationConfigurationSession getRelationConfigurationSession();
}
