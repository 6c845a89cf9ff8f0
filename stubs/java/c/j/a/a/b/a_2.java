// Stand-in for an unidentified analytics SDK (shrunk name c.j.a.a.b.a_2 kept): does nothing.
package c.j.a.a.b;

import android.content.Context;

/**
 * Stand-in for an analytics/statistics SDK that XyApplication starts with a(context, 0). The
 * library behind this shrunk name could not be identified, so the stand-in keeps the name the code
 * calls. No analytics are collected or sent.
 */
public class a_2 {
    public static void a(Context context, int mode) {
    }
}
