package com.callalio.hzhomework.students.bean;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke of the writing pad: its path and the paint it was drawn with.
 */
public class LineBean {
    private Path path;
    private Paint paint;

    public LineBean(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }
}
