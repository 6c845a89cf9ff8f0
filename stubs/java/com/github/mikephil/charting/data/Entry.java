// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not on Maven
// Central): Entry, one chart value, as the app's value formatter receives it (no member is called).
package com.github.mikephil.charting.data;

public class Entry {
}
