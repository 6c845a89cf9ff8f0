/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

class UnusedPlaceholder {
}
