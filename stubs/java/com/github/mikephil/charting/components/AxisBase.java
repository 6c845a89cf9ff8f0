// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not on Maven
// Central): AxisBase, the axis an IAxisValueFormatter formats labels for (no member is called).
package com.github.mikephil.charting.components;

public abstract class AxisBase {
}
