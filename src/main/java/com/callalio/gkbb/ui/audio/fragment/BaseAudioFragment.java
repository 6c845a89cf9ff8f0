package com.callalio.gkbb.ui.audio.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the radio fragments (latest, category, playlist, history, detail).
 */
public class BaseAudioFragment extends Fragment {
}
