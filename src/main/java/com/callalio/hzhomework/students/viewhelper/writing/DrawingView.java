/*
 * A stylus-only drawing surface that records strokes into an off-screen bitmap and keeps a list of
 * finished strokes for restoring. Touch events build the current Path, which onDraw paints over
 * the bitmap. On lift the path is drawn into the bitmap and saved with its Paint as a LineBean.
 * The bitmap is recreated when the size changes, the canvas is cleared or paths are restored, and
 * restorePaths redraws every saved line onto the new bitmap. The listener is told about resets,
 * the previous line list and eraser toggles.
 */
package com.callalio.hzhomework.students.viewhelper.writing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.callalio.hzhomework.students.bean.DrawPathBean;
import com.callalio.hzhomework.students.bean.LineBean;
import com.callalio.hzhomework.students.presenter.LineSelectionListener;
import com.callalio.hzhomework.students.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint paint, bitmapPaint;
    private Path path;
    /**
     * The last accepted touch point, also used as the end point added to the path on lift.
     */
    private float savedStrokeWidth, lastX, lastY;
    private int bitmapWidth, bitmapHeight, savedColor;
    /**
     * When true, the paint clears pixels with a 30px stroke instead of drawing; savedColor and
     * savedStrokeWidth hold the pen settings to restore.
     */
    private boolean eraserMode = false;
    private List<LineBean> lines = new ArrayList<>();
    private Context context;
    private LineSelectionListener listener;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called before the stylus check, so even finger touches stop parents from intercepting
        // this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false for non-stylus events means this view gets no further events from a
        // finger gesture.
        if (event.getToolType(event.getActionIndex()) != MotionEvent.TOOL_TYPE_STYLUS) {
            //只允许手写笔书写
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                finishPath();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap takes the new size; onMeasure forces that size to the screen size.
        bitmapWidth = w;
        bitmapHeight = h;

        // The listener is told to reset because the new bitmap starts empty, so anything drawn
        // before is dropped.
        if (listener != null) listener.onReset();
        createBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The in-progress path is drawn live on top and joins the bitmap only in finishPath.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always the full screen, whatever the parent's constraints; the
        // context must be an Activity or the cast throws.
        Point point = ScreenUtils.getScreenSize((Activity) context);
        setMeasuredDimension(point.x, point.y);
    }

    private void createBitmap() {
        if (bitmap != null) {
            // Recycling frees the old bitmap's pixels; the new ARGB_8888 bitmap starts fully
            // transparent.
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    public void setOnDrawingStatusListener(LineSelectionListener listener) {
        this.listener = listener;
    }

    private void finishPath() {
        // Adds a straight segment to the last point, because the curves from touchMove end at the
        // midpoint before it.
        path.lineTo(lastX, lastY);
        bitmapCanvas.drawPath(path, paint);
        lines.add(new LineBean(path, paint));
        path = new Path();
    }

    private void initPaint() {
        setWillNotCacheDrawing(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);
        // SRC_OVER draws normally; toggleEraser swaps it for CLEAR, which erases bitmap pixels
        // where the stroke passes.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Dither-flag paint used only to copy the bitmap to the screen.
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        path = new Path();
    }

    private void touchDown(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 2px on both axes are ignored: from (10,10), a move to (11,11) is dropped and
        // one to (13,10) is kept.
        if (dx >= 2 || dy >= 2) {
            // Quadratic curve with the previous point as control and the midpoint as end; from
            // last (10,10) to (20,20) the curve ends at (15,15), which smooths the stroke.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    public void clearCanvas() {
        // onReset is called first, and onLinesLoaded receives the list while it still holds the
        // lines; the list is cleared after that call returns.
        if (listener != null) listener.onReset();
        if (listener != null) listener.onLinesLoaded(lines);
        createBitmap();
        lines.clear();
        path = new Path();
        invalidate();
    }

    public void toggleEraser() {
        // Leaving eraser mode restores the saved colour and width; entering it saves them and
        // switches to a 30px width and CLEAR mode, leaving the colour unchanged.
        if (eraserMode) {
            paint.setColor(savedColor);
            paint.setStrokeWidth(savedStrokeWidth);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        } else {
            savedColor = paint.getColor();
            savedStrokeWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(30);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        eraserMode = !eraserMode;
        notifyEraserChanged();
    }

    private void notifyEraserChanged() {
        if (listener != null) listener.rubberChecked(eraserMode);
    }

    public float getLineWidth() {
        return this.paint.getStrokeWidth();
    }

    public void setLineWidth(float lineWidth) {
        this.paint.setStrokeWidth(lineWidth);
    }

    public int getPenColor() {
        return this.paint.getColor();
    }

    public void setPenColor(int color) {
        this.paint.setColor(color);
    }

    /**
     * Replaces the saved lines with pb's path list and redraws them onto a fresh bitmap. When
     * isRepeal is false, the listener first receives the current lines; when it is true, it does
     * not.
     */
    public void restorePaths(DrawPathBean pb, boolean isRepeal) {
        if (!isRepeal) {
            if (listener != null) listener.onLinesLoaded(lines);
        }
        lines.clear();
        lines.addAll(pb.getPathList());
        createBitmap();
        // List order matters: later lines paint over earlier ones, each with its own stored paint.
        for (LineBean p : lines) bitmapCanvas.drawPath(p.getPath(), p.getPaint());
        path = new Path();
        invalidate();
    }
}
