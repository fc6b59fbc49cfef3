/*
 * Draws the scanning overlay over a camera preview. It first dims everything outside
 * CameraManager's framing rectangle, then draws either a held result bitmap or the scanning
 * graphics: the frame border, corner brackets, label, a moving laser band and recently reported
 * result points. onDraw calls the private helpers in that order, and they all share one Paint, so
 * each helper sets its own color, alpha and shader. Points arrive through addPossibleResultPoint
 * between draws. While scanning, each draw moves the laser and asks for another repaint of the
 * frame area 10 ms later, which keeps the animation going.
 */
package com.lanlevio.common.google.zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.lanlevio.common.R;
import com.lanlevio.common.google.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/*
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
			128, 64 };
	/**
	 * Top of the laser band. A value of 0 means it has not been placed yet, so onDraw takes the
	 * frame top. Like laserBottom it is static, so every instance shares the position and it
	 * outlives the view.
	 */
	public static int laserY = 0;
	public static int laserBottom = 0;
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private int scannerAlpha;
	/**
	 * Points reported since the last draw. onDraw swaps in a fresh set whenever it has drawn some.
	 */
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastResultPoints;

	// QR code self define
	private final int laserColor;
	private final int cornerColor;
	private final int frameColor;
	private final int labelTextColor;
	private final String labelText;
	private final float labelTextSize;

	// This constructor is used when the class is built from XML
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Each color falls back to the given ARGB default when the XML leaves it out. labelText
		// has no default.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ViewfinderView);
		laserColor = ta.getColor(R.styleable.ViewfinderView_laser_color,
				0x0000ff00);
		cornerColor = ta.getColor(R.styleable.ViewfinderView_corner_color,
				0x0000ff00);
		frameColor = ta.getColor(R.styleable.ViewfinderView_frame_color,
				0x00ffffff);
		resultPointColor = ta.getColor(
				R.styleable.ViewfinderView_result_point_color, 0xc0ffff00);
		maskColor = ta.getColor(R.styleable.ViewfinderView_mask_color,
				0x60000000);
		resultColor = ta.getColor(R.styleable.ViewfinderView_result_color,
				0xb0000000);
		labelTextColor = ta.getColor(
				R.styleable.ViewfinderView_label_text_color, 0x90ffffff);
		labelText = ta.getString(R.styleable.ViewfinderView_label_text);
		labelTextSize = ta.getFloat(
				R.styleable.ViewfinderView_label_text_size, 36.0f);
		ta.recycle();

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		paint.setAntiAlias(true);
		scannerAlpha = 0;
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Without a framing rectangle nothing is drawn and no repaint is scheduled.
		Rect frame = CameraManager.get().getFramingRect();

		if (frame == null) {
			return;
		}

		// On the first draw, or after either value is set back to 0, the laser starts at the frame
		// top and uses the frame bottom as its limit.
		if (laserY == 0 || laserBottom == 0) {
			laserY = frame.top;
			laserBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		drawMask(canvas, frame, width, height);

		// This branch schedules no repaint, so the laser stays still until something invalidates
		// the view, such as clearResultBitmap.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			drawFrame(canvas, frame);
			drawCorners(canvas, frame);
			drawLabel(canvas, frame);
			drawLaser(canvas, frame);

			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastResultPoints;
			// Points fade over two draws: radius 6 at full alpha when new, then radius 3 at alpha
			// 127 on the next draw. They are dropped once a draw brings no new ones.
			if (currentPossible.isEmpty()) {
				lastResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(10, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

	private void drawLabel(Canvas canvas, Rect frame) {
		if (labelText == null) {
			return;
		}
		paint.setColor(labelTextColor);
		paint.setTextSize(labelTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is centred on the frame's middle, with its baseline 40 px above the frame top.
		// A frame from x=100 to x=500 puts it at x=300.
		canvas.drawText(labelText, (frame.left + (frame.width() / 2)),
				frame.top - 40, paint);
	}

	private void drawCorners(Canvas canvas, Rect frame) {
		paint.setColor(cornerColor);
		// Each corner gets an L made of two bars, 8 px thick and 40 px long.
		canvas.drawRect(frame.left, frame.top, frame.left + 8, frame.top + 40,
				paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 40, frame.top + 8,
				paint);

		canvas.drawRect(frame.right - 8, frame.top, frame.right, frame.top + 40,
				paint);
		canvas.drawRect(frame.right - 40, frame.top, frame.right, frame.top + 8,
				paint);

		canvas.drawRect(frame.left, frame.bottom - 8, frame.left + 40,
				frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - 40, frame.left + 8,
				frame.bottom, paint);

		canvas.drawRect(frame.right - 8, frame.bottom - 40, frame.right,
				frame.bottom, paint);
		canvas.drawRect(frame.right - 40, frame.bottom - 8, frame.right,
				frame.bottom, paint);

	}

	private void drawLaser(Canvas canvas, Rect frame) {
		paint.setColor(laserColor);
		// dimColor supplies the fade color. For example, 0x0000ff00 formats as "0000ff00", drops
		// its first two digits to give "00ff00" and becomes 0x2000ff00. With alpha 0x20 the result
		// always parses into a positive int.
		LinearGradient linearGradient = new LinearGradient(frame.left, laserY,
				frame.left, laserY + 10, dimColor(laserColor), laserColor,
				Shader.TileMode.MIRROR);
		RadialGradient radialGradient = new RadialGradient(frame.left
				+ frame.width() / 2, laserY + 5, 360, laserColor,
				dimColor(laserColor), Shader.TileMode.MIRROR);
		SweepGradient sweepGradient = new SweepGradient(frame.left
				+ frame.width() / 2, laserY + 10, dimColor(laserColor),
				laserColor);
		ComposeShader composeShader = new ComposeShader(radialGradient,
				linearGradient, PorterDuff.Mode.ADD);
		// The shader applies to this band only. It is cleared at the end so that later helpers
		// using the shared Paint draw flat colors.
		paint.setShader(radialGradient);
		// The band moves 5 px per draw. With top 100 and bottom 400 it is drawn at 100, 105, and
		// so on up to 400. At 405 nothing is drawn and it jumps back to 100 for the next draw.
		if (laserY <= laserBottom) {
			canvas.drawRect(frame.left, laserY, frame.right, laserY + 10, paint);
			laserY += 5;
		} else {
			laserY = frame.top;
		}
		paint.setShader(null);
	}

	/**
	 * Returns the given color with its alpha replaced by 0x20.
	 * 
	 * @param color
	 * @return
	 */
	public int dimColor(int color) {
		// Pad to 8 hex digits so the first two are always the alpha byte
		return Integer.valueOf("20" + String.format("%08x", color).substring(2),
				16);
	}

	/**
	 * The top and left lines are 2 px wide inside the frame. The right and bottom lines straddle
	 * the edge by one pixel on each side.
	 */
	private void drawFrame(Canvas canvas, Rect frame) {
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2,
				paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
				frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
				frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
				frame.bottom + 1, paint);
	}

	/**
	 * Four rectangles cover the area outside the frame: full-width bands above and below, plus two
	 * side pieces. The right and bottom pieces begin one pixel past the edge, so the frame's own
	 * last row and column stay unmasked.
	 */
	private void drawMask(Canvas canvas, Rect frame, int width, int height) {
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Add a possible result point to this viewfinder.
	 * 
	 * @param point
	 *            a point of interest in the preview image.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
