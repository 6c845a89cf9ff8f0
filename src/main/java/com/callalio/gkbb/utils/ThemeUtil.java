/*
 * Guesses whether notifications use a dark theme by building a throwaway notification, inflating
 * its content layout and reading the title's text color. For an AppCompatActivity context the
 * layout id is inflated directly. For other contexts the RemoteViews are applied, and if there is
 * no title view the code searches for the dummy title text, which TextColorFinder writes into the
 * shared dummyTitleColor. traverseViews drives both visitors, and isColorSimilar compares the
 * color found with black.
 */
package com.callalio.gkbb.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class ThemeUtil {

    /**
     * Must match the title set in findTextColorInNotification, because TextColorFinder finds the
     * view by this text.
     */
    static String DUMMY_TITLE = "DUMMY_TITLE";
    /**
     * Written by TextColorFinder during a traversal and read right after it; it starts at 0 and is
     * never reset between calls.
     */
    static int dummyTitleColor = 0;

    interface ViewVisitor {
        void visit(View view);
    }

    private static int getNotificationTextColor(Context ctx) {
        if (ctx instanceof AppCompatActivity) {
            return findTextColorInCompatLayout(ctx);
        }
        return findTextColorInNotification(ctx);
    }

    private static int findTextColorInCompatLayout(Context ctx) {
        try {
            TextView tv;
            int id;
            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(ctx);
            RemoteViews remote = builderCompat.build().contentView;
            id = remote.getLayoutId();
            ViewGroup layout = (ViewGroup) LayoutInflater.from(ctx).inflate(
                    id, null);
            if (null != (tv = (TextView) layout
                    .findViewById(android.R.id.title))) {
                return tv.getCurrentTextColor();
            } else {
                // No title view: take the color of the largest text
                int inc = 0;
                int n = 0;
                // Starts at the int minimum, so the first view is always taken; later views
                // replace it only when strictly larger, so ties keep the earliest: sizes 12, 16,
                // 16 pick index 1.
                float textSize = Integer.MIN_VALUE;
                float curTextSize = Integer.MIN_VALUE;
                List<TextView> tvList = new ArrayList<TextView>();
                traverseViews(layout, new TextViewCollector(tvList));
                int count = tvList.size();
                while (inc < count) {
                    curTextSize = (tvList.get(inc)).getTextSize();
                    if (textSize < curTextSize) {
                        textSize = curTextSize;
                        n = inc;
                    }
                    inc++;
                }
                // An empty list makes get(0) throw, which lands in the catch and gives black.
                return tvList.get(n).getCurrentTextColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null content view, falls back to -16777216, the same black
            // that isDarkNotificationTheme compares against, so the theme reads as light.
            return -16777216;
        }
    }

    private static int findTextColorInNotification(Context ctx) {
        try {
            NotificationCompat.Builder b = new NotificationCompat.Builder(ctx);
            b.setContentTitle(DUMMY_TITLE);
            Notification notification = b.build();
            TextView caption;
            if (notification.contentView != null) {
                // apply inflates the RemoteViews into real views with a FrameLayout as parent, so
                // the children can be searched.
                ViewGroup layout = (ViewGroup) notification.contentView.apply(
                        ctx, new FrameLayout(ctx));
                caption = layout.findViewById(android.R.id.title);
                if (null != caption) {
                    return caption.getCurrentTextColor();
                }
                traverseViews(layout, new TextColorFinder());
                // If no view shows the dummy title, this returns whatever an earlier call left, or
                // 0 on the first call.
                return dummyTitleColor;
            }
            return -16777216;
        } catch (Exception e) {
            e.printStackTrace();
            return -16777216;
        }
    }

    // Notification text that is not close to black means a dark notification background
    public static boolean isDarkNotificationTheme(Context ctx) {
        return !isColorSimilar(-16777216, getNotificationTextColor(ctx));
    }

    /**
     * Depth-first, each parent before its children; a null view or visitor ends that branch.
     */
    private static void traverseViews(View view, ViewVisitor visitor) {
        if (view != null && visitor != null) {
            visitor.visit(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0, n = group.getChildCount(); i < n; i++) {
                    traverseViews(group.getChildAt(i), visitor);
                }
            }
        }
    }

    /**
     * Forces both colors opaque, then measures the straight-line RGB distance against 180: black
     * against white is about 441.7 and counts as different, while black against (100,100,100) is
     * about 173.2 and counts as similar.
     */
    public static boolean isColorSimilar(int color1, int color2) {
        int baseColor = -16777216 | color1;
        int simulatedColor = color2 | -16777216;
        int redDiff = Color.red(baseColor) - Color.red(simulatedColor);
        int greenDiff = Color.green(baseColor) - Color.green(simulatedColor);
        int blueDiff = Color.blue(baseColor) - Color.blue(simulatedColor);
        return Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff) < 180.0d;
    }
}
