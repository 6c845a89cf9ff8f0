/*
 * Declares an empty interface with no methods or constants.
 */
package com.callalio.gkbb.ui.audio.fragment;

public interface AudioFragmentListener {
}
