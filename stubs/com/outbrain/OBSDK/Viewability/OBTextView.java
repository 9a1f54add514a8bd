// Stand-in for Outbrain's viewability text view (com.outbrain.OBSDK.Viewability.OBTextView); plain
// stand-in written from the app's callers: a TextView that layouts can name, measuring nothing.
package com.outbrain.OBSDK.Viewability;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OBTextView extends TextView {
    public OBTextView(Context context) { super(context); }

    public OBTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public OBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
