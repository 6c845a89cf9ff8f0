// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not on Maven
// Central): ViewPortHandler, the chart's content area handed to value formatters (no member is called).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
