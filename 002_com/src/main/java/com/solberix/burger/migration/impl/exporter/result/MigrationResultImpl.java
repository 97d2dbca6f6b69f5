package com.solberix.burger.migration.impl.exporter.result;
//SKELETON
public class MigrationResultImpl {
}
