/*
 * Contract for parsers that turn one widget target into a TargetParserResult.
 */
package com.solberix.base.direct.impl.parser.targets;

public interface DirectTargetParser {
    TargetParserResult parse();
}
