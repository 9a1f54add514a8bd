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
     * Only stores the values; no new measure or layout pass is requested here.
     */
    public void setDimensions(int w, int h) {
        this.mForceHeight = h;
        this.mForceWidth = w;
    }

    /**
     * Measurement is left entirely to VideoView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
