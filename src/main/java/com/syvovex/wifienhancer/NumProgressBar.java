/*
 * Shows a horizontal bar whose filled child widens with progress, with a percentage label beside
 * it. The constructor inflates the child views and sets a max of 100 and a progress of 0. Progress
 * and max are clamped by the update helpers, and refresh turns them into a width and a label. The
 * full width is read once, on the first measure that carries a width, and until then nothing
 * resizes the bar.
 */
package com.syvovex.wifienhancer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.util.AdaptUtil;
import com.syvovex.wifibest.R;

public class NumProgressBar extends RelativeLayout {
    private static final String TAG = NumProgressBar.class.getSimpleName();

    private ImageView mBackgroundView;
    private ImageView mProgressView;
    private TextView mPercentageView;

    private int mProgress;
    private int mMaxProgress;

    /**
     * Width of the fill at 0%, in pixels. mMaxWidth is the width at 100%, and it stays 0 until the
     * first measure that has a width.
     */
    private int mMinWidth;
    private int mMaxWidth;

    public NumProgressBar(Context context) {
        super(context);
    }

    public NumProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.progress_with_num, this);

        mBackgroundView = (ImageView) findViewById(R.id.iv_background);
        mProgressView = (ImageView) findViewById(R.id.iv_progress);
        mPercentageView = (TextView) findViewById(R.id.tv_percentage);
        mMinWidth = getResources().getDimensionPixelSize(R.dimen.num_progressbar_min_width);
        // A background from the layout was held by this layout until the child existed.
        Drawable background = getBackground();
        if (background != null) {
            // Clears the background this layout was holding, so the drawable is not drawn twice.
            // Then the override hands it on, now that mBackgroundView exists.
            super.setBackgroundDrawable(null);
            setBackgroundDrawable(background);
        }

        // The max is set first, because updateProgress clamps to mMaxProgress, which is still 0 at
        // this point.
        updateMax(100);
        updateProgress(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // The full width is captured only once. A later change in the measured width does not move
        // the 100% point.
        if (mMaxWidth <= 0) {
            // An UNSPECIFIED mode gives no usable size, so the capture waits for a later pass.
            if (widthSpecMode != MeasureSpec.UNSPECIFIED) {
                mMaxWidth = widthSpecSize;
                refresh();
            }
        }
    }

    /**
     * Puts the drawable on the background child view instead of this layout. The base constructor
     * calls this before the child exists, and then this layout holds it.
     */
    @Override
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(
            Drawable background) {
        if (mBackgroundView == null) {
            super.setBackgroundDrawable(background);
        } else if (AdaptUtil.hasJellyBean()) {
            mBackgroundView.setBackground(background);
        } else {
            mBackgroundView.setBackgroundDrawable(background);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void setProgressDrawable(Drawable background) {
        if (AdaptUtil.hasJellyBean()) {
            mProgressView.setBackground(background);
        } else {
            mProgressView.setBackgroundDrawable(background);
        }
    }

    /**
     * Clamps the value to 0..max and redraws. For example, 150 with a max of 100 shows 100%.
     */
    public synchronized void setProgress(int progress) {
        updateProgress(progress);
        refresh();
    }

    /**
     * A negative max becomes 0. If the new max is below the current progress, the progress is
     * pulled down to it.
     */
    public synchronized void setMax(int max) {
        updateMax(max);
        refresh();
    }

    private void updateProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }
        // Only stores the value. The caller must run refresh for the view to change.
        if (progress != mProgress) {
            mProgress = progress;
        }
    }

    private void updateMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != mMaxProgress) {
            mMaxProgress = max;
            if (mProgress > mMaxProgress) {
                mProgress = mMaxProgress;
            }
        }
    }

    private synchronized void refresh() {
        // a max of 0 is allowed by updateMax, so avoid dividing by it
        int percentage = mMaxProgress > 0 ? mProgress * 100 / mMaxProgress : 0;
        // With mMinWidth 20, mMaxWidth 220 and 50%, the width is 20 + 200*50/100 = 120 pixels.
        int realWidth = mMinWidth + ((mMaxWidth - mMinWidth) * percentage) / 100;
        mProgressView.setLayoutParams(new LayoutParams(realWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mPercentageView.setText(percentage + "%");
    }
}
