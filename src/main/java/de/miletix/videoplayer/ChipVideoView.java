package de.miletix.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The view that extends from {@link VideoView}
 */
public class ChipVideoView extends VideoView {

    /**
     * Both stay zero until setDimensions is called.
     */
    private int mForceHeight = 0;
    private int mForceWidth = 0;

    public ChipVideoView(Context context) {
        super(context);
    }

    public ChipVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the values and requests a new measure and layout pass that applies them.
     */
    public void setDimensions(int w, int h) {
        this.mForceHeight = h;
        this.mForceWidth = w;
        requestLayout();
    }

    /**
     * VideoView measures first; once setDimensions was called its sizes replace the result.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mForceWidth > 0 && mForceHeight > 0) {
            setMeasuredDimension(mForceWidth, mForceHeight);
        }
    }


}
