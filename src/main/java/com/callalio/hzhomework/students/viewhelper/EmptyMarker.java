/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.callalio.hzhomework.students.viewhelper;

class EmptyMarker {
}
