package com.solberix.common.grammar.api.load;

// SKELETON
public class ValidCheckMissionLoader {
}
