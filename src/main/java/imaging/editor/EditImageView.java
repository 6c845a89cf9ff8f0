/*
 * Displays a bitmap scaled and centred to fit, and turns touches into strokes kept in the bitmap's
 * own pixel coordinates. setImageBitmap and onSizeChanged rebuild imageToView and its inverse,
 * viewToImage. onTouchEvent maps each touch through viewToImage, grows the in-progress stroke, and
 * moves it into strokes on up or cancel. onDraw and getEditedBitmap both call drawStrokes, which
 * paints the strokes onto a layer kept apart from the image, so a rubber's CLEAR mode erases only
 * earlier strokes.
 */
package imaging.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image fitted into the view and lets the user draw on it: free-hand lines, rectangles,
 * texts, and a rubber that rubs them out again (the image itself stays). Every stroke is kept in
 * image coordinates, so undo takes back the last one and getEditedBitmap draws them all onto the
 * image at its own size.
 */
public class EditImageView extends View {

    /**
     * Width in view pixels. At touch-down it is multiplied by imageScale, so a line looks equally
     * thick on screen whatever the image size.
     */
    private static final float LINE_WIDTH = 6f;

    private Bitmap image;
    private EditMode mode = EditMode.NONE;
    private float rubberWidth = 40f;
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * The stroke being drawn between touch-down and up, and null otherwise. drawStrokes paints it
     * on top of the committed ones.
     */
    private Stroke current;
    /**
     * Touch-down point in image coordinates: the fixed corner of a rectangle.
     */
    private float downX, downY;
    private final Matrix imageToView = new Matrix();
    private final Matrix viewToImage = new Matrix();

    public EditImageView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        updateMatrix();
        invalidate();
    }

    public EditMode getMode() {
        return mode;
    }

    public void setMode(EditMode mode) {
        // Null becomes NONE, so onTouchEvent can compare the mode without a null check.
        this.mode = mode == null ? EditMode.NONE : mode;
    }

    public void setRectangle() {
        setMode(EditMode.RECTANGLE);
    }

    public void setRubberWidth(float width) {
        // Read only at the next touch-down, so strokes already drawn keep their width.
        rubberWidth = width;
    }

    /** Places the text in the middle of the image. */
    public void addText(TextItem item) {
        if (image == null || item == null || item.getText() == null || item.getText().isEmpty()) {
            return;
        }
        // Mode NONE gives the stroke no CLEAR xfermode. Its width has no effect, since draw fills
        // text.
        Stroke stroke = new Stroke(EditMode.NONE, item.getColor(), LINE_WIDTH);
        stroke.text = item.getText();
        stroke.textX = image.getWidth() / 4f;
        stroke.textY = image.getHeight() / 2f;
        // Example: on an 800×600 image the baseline starts at (200, 300) with size max(24, 40) =
        // 40. A 400-wide image gets the floor size 24.
        stroke.textSize = Math.max(24f, image.getWidth() / 20f);
        strokes.add(stroke);
        invalidate();
    }

    /** True while nothing has been drawn (or all has been undone). */
    public boolean isUnchanged() {
        // Rubber strokes count as changes too, because they are kept in strokes like any other.
        return strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Rubbing is only a stroke in the list, so undoing it brings back what it erased on
            // the next redraw.
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    /** The image at its own size with everything drawn on it; null without an image. */
    public Bitmap getEditedBitmap() {
        if (image == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        // The strokes go onto this transparent layer, not onto result, so CLEAR punches holes only
        // in earlier strokes. The composite on the next line then lays them over the image. No
        // matrix is needed, because strokes are already in image pixels.
        Bitmap layer = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(layer));
        canvas.drawBitmap(layer, 0, 0, null);
        layer.recycle();
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        imageToView.reset();
        // Without an image, or before layout, the matrix stays identity. The inversion below then
        // also gives identity.
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales uniformly and centres. Example: a 1000×500 image in a 500×500 view
            // scales by 0.5 and sits 125 px down, so viewToImage scales by 2.
            imageToView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        imageToView.invert(viewToImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, imageToView, null);
        // Offscreen layer: a rubber's CLEAR acts on it alone. When the layer is restored, the
        // image drawn above shows through the holes.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Concatenated after saveLayer, so strokes given in image coordinates land on the
        // displayed image. restoreToCount drops it again.
        canvas.concat(imageToView);
        drawStrokes(canvas);
        canvas.restoreToCount(save);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            stroke.draw(canvas);
        }
        if (current != null) {
            current.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || mode == EditMode.NONE) {
            return super.onTouchEvent(event);
        }
        float[] p = {event.getX(), event.getY()};
        // Converts the touch into image coordinates in place.
        viewToImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float width = mode == EditMode.RUBBER ? rubberWidth : LINE_WIDTH;
                // Red for every touch stroke. A rubber's colour has no effect under CLEAR.
                // Example: with viewToImage scale 2, a 6 px line is stored 12 image pixels wide.
                current = new Stroke(mode, Color.RED, width * imageScale());
                current.path.moveTo(p[0], p[1]);
                downX = p[0];
                downY = p[1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    if (mode == EditMode.RECTANGLE) {
                        current.path.reset();
                        // The rectangle is rebuilt on each move. min and max allow a drag in any
                        // direction: down (100,50) and move (40,80) give the rectangle 40,50 to
                        // 100,80.
                        current.path.addRect(Math.min(downX, p[0]), Math.min(downY, p[1]),
                                Math.max(downX, p[0]), Math.max(downY, p[1]), Path.Direction.CW);
                    } else {
                        current.path.lineTo(p[0], p[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is committed just like a finished one.
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    strokes.add(current);
                    current = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the down event makes the view receive the gesture's later MOVE and UP events.
        return true;
    }

    /** Image pixels per view pixel, so lines look the same width whatever the image size. */
    private float imageScale() {
        float[] values = new float[9];
        viewToImage.getValues(values);
        // MSCALE_X of the inverse matrix gives image pixels per view pixel. A non-positive value
        // falls back to 1.
        return values[Matrix.MSCALE_X] <= 0 ? 1f : values[Matrix.MSCALE_X];
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text;
        float textX, textY, textSize;

        Stroke(EditMode mode, int color, float width) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            if (mode == EditMode.RUBBER) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }

        void draw(Canvas canvas) {
            if (text != null) {
                // The style is switched to FILL at each draw of a text. Text strokes never draw
                // their path.
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(textSize);
                canvas.drawText(text, textX, textY, paint);
            } else {
                canvas.drawPath(path, paint);
            }
        }
    }
}
