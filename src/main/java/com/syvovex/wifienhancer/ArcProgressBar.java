/*
 * Custom view drawing a circular gauge: two full-size drawables are painted through clip paths,
 * the background clipped to the whole arc from mStartAngle to mEndAngle and the progress drawable
 * clipped to the part matching mProgress out of mMaxProgress. The drawn square's side comes from
 * the measured width, and the setters clamp their input and request a redraw.
 */
package com.syvovex.wifienhancer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.syvovex.util.AdaptUtil;
import com.syvovex.wifibest.R;

public class ArcProgressBar extends View {
	private static final String TAG = ArcProgressBar.class.getSimpleName();

	private Drawable mProgressDrawable;
	/**
	 * Angles are in degrees as Canvas uses them, with 0 pointing right and values growing
	 * clockwise, so the defaults 155 to 385 (25 + 360) sweep 230 degrees over the top of the
	 * circle.
	 */
	private int mStartAngle;
	private int mEndAngle;
	private int mMaxProgress;
	private int mProgress;
	private Drawable mBackgroundDrawable;
	private int mWidth;
	private int mHeight;

	public ArcProgressBar(Context context) {
		super(context);
	}

	/**
	 * The layout-inflation constructor sets the default drawables, the 155-to-385 degree arc and a
	 * 0-to-100 range.
	 */
	public ArcProgressBar(Context context, AttributeSet attr) {
		super(context, attr);

		mBackgroundDrawable = getResources().getDrawable(R.drawable.bg_arc_progress_black);
		mProgressDrawable = getResources().getDrawable(R.drawable.bg_arc_progress_blue);
		mStartAngle = 155;
		mEndAngle = 385;
		mMaxProgress = 100;
		mProgress = 0;
	}

	public void setStartAngle(int startAngle) {
		if (startAngle != mStartAngle) {
			mStartAngle = startAngle;
			postInvalidate();
		}
	}

	public void setEndAngle(int endAngle) {
		if (endAngle != mEndAngle) {
			mEndAngle = endAngle;
			postInvalidate();
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		mBackgroundDrawable = d;
		postInvalidate();
	}

	public void setProgressDrawable(Drawable d) {
		mProgressDrawable = d;
		postInvalidate();
	}

	/**
	 * Clamps to 0..mMaxProgress; with max 100, -5 becomes 0 and 130 becomes 100. Because it uses
	 * invalidate rather than postInvalidate, it must be called on the UI thread.
	 */
	public synchronized void setProgress(int progress) {

		if (progress < 0) {
			progress = 0;
		}
		if (progress > mMaxProgress) {
			progress = mMaxProgress;
		}
		if (progress != mProgress) {
			mProgress = progress;
			invalidate();
		}
	}

	public int getMax() {
		return mMaxProgress;
	}

	/**
	 * Sets the maximum progress value and clamps the current progress to it.
	 */
	public synchronized void setMax(int max) {
		// A negative max is stored as 0, and an unchanged value skips the redraw.
		if (max < 0) {
			max = 0;
		}
		if (max != mMaxProgress) {
			mMaxProgress = max;
			if (mProgress > max) {
				mProgress = max;
			}
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// The size is recorded only under EXACTLY or AT_MOST, and the height is set equal to the
		// width so that drawing stays square whatever the measured height; under UNSPECIFIED both
		// keep their previous values, 0 at first.
		if (widthMode != MeasureSpec.UNSPECIFIED) {
			mWidth = widthSize;
			mHeight = widthSize;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 硬件加速bug
		if (AdaptUtil.hasHoneycomb() && canvas.isHardwareAccelerated()) {
			// Canvas.clipPath is not supported on hardware-accelerated canvases before API 18, so
			// the view switches itself to a software layer.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// The background is drawn first so the progress drawable paints over it; clipPath
		// intersects with the current clip, so the progress clip applies on top of the one set for
		// the background.
		drawBackground(canvas);
		drawProgress(canvas);
	}

	private void drawBackground(Canvas canvas) {
		drawArc(canvas, (mWidth / 2), (mHeight / 2), (mWidth / 2), mStartAngle, mEndAngle);
		mBackgroundDrawable.setBounds(0, 0, mWidth, mHeight);
		mBackgroundDrawable.draw(canvas);
	}

	private void drawProgress(Canvas canvas) {
		// Integer arithmetic: with the defaults and progress 50 of 100, 155 + 230*50/100 = 270,
		// the top of the circle; progress 0 gives an empty sweep.
		int progressEndAngle = mStartAngle + ((mEndAngle - mStartAngle) * mProgress / mMaxProgress);
		drawArc(canvas, (mWidth / 2), (mHeight / 2), (mWidth / 2), mStartAngle, progressEndAngle);
		mProgressDrawable.setBounds(0, 0, mWidth, mHeight);
		mProgressDrawable.draw(canvas);
	}

	/**
	 * Builds a closed triangle from the centre through the start and end points, plus the arc
	 * between those angles on the circle of the given radius, then clips the canvas to that path;
	 * the endpoint math converts the angles to radians, while addArc takes degrees.
	 */
	private void drawArc(Canvas canvas, float cx, float cy, float radius, float startAngle, float endAngle) {
		Path path = new Path();
		path.moveTo(cx, cy);
		path.lineTo((float) (cx + radius * Math.cos(startAngle * Math.PI / 180)),
				(float) (cy + radius * Math.sin(startAngle * Math.PI / 180)));
		path.lineTo((float) (cx + radius * Math.cos(endAngle * Math.PI / 180)),
				(float) (cy + radius * Math.sin(endAngle * Math.PI / 180)));
		path.close();
		RectF rect = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		path.addArc(rect, startAngle, endAngle - startAngle);
		canvas.clipPath(path);
	}
}
