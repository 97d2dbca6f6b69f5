/*
 * Single entry point that every target parser implements; parse yields the built targets and the
 * main target.
 */
package com.solberix.base.spider.impl.parser.targets;

public interface DirectTargetParser {
    TargetParserResult parse();
}
