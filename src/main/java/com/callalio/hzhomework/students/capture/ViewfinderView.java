/*
 * Draws the scanning overlay from the rectangles a CameraManager supplies. It masks everything
 * outside the framing rect, then draws either a result bitmap or green corner brackets, a moving
 * scan line, a caption and the decoder's candidate points. Candidate points arrive through
 * addPossibleResultPoint, which may run on another thread, and onDraw swaps the collecting list
 * for a fresh one before drawing. While no result bitmap is set, each draw schedules a redraw of
 * the frame area 10 ms later, and that loop drives the animation.
 */
package com.callalio.hzhomework.students.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

	private static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};

	/**
	 * Static, so every instance shares it; once any view with the large setting draws, the size
	 * stays 20 for the rest of the process.
	 */
	private static int scanTextSize = 16;
	private static float density;
	private final int maskColor;
	private final int resultColor;

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int possibleResultColor;
	/**
	 * Length in pixels of each arm of a corner bracket; the constructor resets it to 20 dp, so at
	 * density 2 the arms are 40 px long while their thickness stays a fixed 10 px.
	 */
	private int cornerSize = 10;
	private int scanLineY;
	private int scanCount;
	private int scanBottom;
	boolean initialized;
	private CameraManager cameraManager;

	/**
	 * Points collected since the last draw; onDraw replaces this reference and keeps the old list
	 * in lastPossibleResultPoints, so writers lock the list object they add to, not the field.
	 */
	private List<ResultPoint> possibleResultPoints;
	private List<ResultPoint> lastPossibleResultPoints;

	private String textSizeType;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 尺寸密度转换
		density = context.getResources().getDisplayMetrics().density;
		// 转换拐角大小
		cornerSize = (int) (20.0f * density);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		possibleResultColor = resources.getColor(R.color.possible_result_points);
		// 计数
		scanCount = 0;
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		// Null until a draw finds new points; the second set of smaller dots is drawn only when
		// this is non-null.
		lastPossibleResultPoints = null;
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void setFromTextSize(String type) {
		this.textSizeType = type;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// Drawing needs the framing rectangles, so nothing is drawn until setCameraManager has
		// supplied a manager.
		if (cameraManager == null) {
			return; // not ready yet
		}
		Rect frame = cameraManager.getFramingRect();
		Rect previewFrame = cameraManager.getFramingRectInPreview();
		if (frame == null || previewFrame == null) {
			return;
		}
		if (frame == null) {
			return;
		}
		// On the first draw that has a frame, the scan line starts at the frame top.
		if (!initialized) {
			initialized = true;
			scanLineY = frame.top;
			scanBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four bands cover above, left, right and below the frame; the right and bottom bands
		// start one pixel past frame.right and frame.bottom, leaving those edge pixels unmasked.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			// 绘制扫描框角落的线
			paint.setColor(Color.GREEN);
			// 四个边角的两条线分别为左右上下4条线
			canvas.drawRect(frame.left, frame.top, frame.left + cornerSize, frame.top + 10, paint);
			// Together with the bar above, each corner is two 10 px thick bars of length
			// cornerSize, one horizontal and one vertical, both anchored at the frame corner.
			canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerSize, paint);
			canvas.drawRect(frame.right - cornerSize, frame.top, frame.right, frame.top + 10, paint);
			canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerSize, paint);
			canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerSize, frame.bottom,
					paint);
			canvas.drawRect(frame.left, frame.bottom - cornerSize, frame.left + 10, frame.bottom,
					paint);
			canvas.drawRect(frame.right - cornerSize, frame.bottom - 10, frame.right, frame.bottom,
					paint);
			canvas.drawRect(frame.right - 10, frame.bottom - cornerSize, frame.right,
					frame.bottom, paint);
			// 扫描线变化
			scanLineY += 5;
			// The line moves down 5 px per draw and wraps to the top once it reaches the bottom,
			// so a 500 px high frame takes 100 draws per sweep.
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}
			// 扫描线的大小和限制
			canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5, scanLineY + 3, paint);

			// textSizeType is dereferenced without a null check, so setFromTextSize has to be
			// called before the first draw; any value other than large keeps the current size.
			if (textSizeType.equals("large")) {
				scanTextSize = 20;
			}
			// 再加一行文字
			paint.setColor(Color.WHITE);
			paint.setTextSize(scanTextSize * density);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			float text_half_width = paint.measureText(getResources()
					.getString(R.string.scan_text)) / 2f;
			// Centers the caption over the frame: margin_x is half the width left after the text,
			// so a 600 px frame and a 200 px caption give 200, drawn at frame.left + 200 with the
			// baseline 50 dp above the frame top.
			int margin_x = (int) ((frame.right - frame.left - text_half_width * 2) / 2f);
			canvas.drawText(getResources().getString(R.string.scan_text),
					margin_x + frame.left, frame.top - 50 * density, paint);

			// 绘制结果点

			List<ResultPoint> currentPossible = possibleResultPoints;
			// Reading both lists before the swap means this draw paints the batch gathered since
			// the previous draw as 6 px dots, and the batch painted last time as 3 px dots.
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			// With no new points the older batch is dropped, so each batch is drawn large once,
			// small once, then no more.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// A fresh list takes the field before drawing, so points added during this draw go
				// into the next batch rather than into the list being iterated.
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(0xFF);
				paint.setColor(possibleResultColor);
				// Locks the same list object addPossibleResultPoint synchronizes on, so a writer
				// that read the field before the swap cannot change it mid-iteration.
				synchronized (currentPossible) {
					for (ResultPoint point : currentPossible) {
						// Point coordinates are treated as offsets inside the frame, so the
						// frame's left and top are added.
						canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f,
								paint);
					}
				}
			}
			if (currentLast != null) {
				paint.setAlpha(0x7F);
				paint.setColor(possibleResultColor);
				synchronized (currentLast) {
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f,
								paint);
					}
				}
			}

			// Request another update at the animation interval, but only repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	/**
	 * Drops the reference before recycling, so the redraw requested by invalidate draws the
	 * scanning overlay instead of a recycled bitmap.
	 */
	public void clearResultBitmap() {
		Bitmap Bitmap = resultBitmap;
		resultBitmap = null;
		if (Bitmap != null) {
			Bitmap.recycle();
		}
		invalidate();
	}

	/**
	 * Add a possible result Point
	 *
	 * @param point the detected point
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		// Synchronizes on the list object read here, the same object onDraw locks while it
		// iterates.
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			points.add(point);
			int size = points.size();
			// Keeps the list bounded: past 20 entries the oldest are removed to leave the newest
			// 10, so a 21st add removes the first 11.
			if (size > 20) {
				// trim it
				points.subList(0, size - 10).clear();
			}
		}
	}
}
