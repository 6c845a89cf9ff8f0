/*
 * Lists five fixed resource kinds as an enum; each constant's ordinal follows its declared
 * position.
 */
package com.callalio.hzhomework.students.d;

public enum ResourceType {
    KNOWLEDGE,
    REPORT,
    PAPER,
    TEXTBOOK,
    VIDEO
}
