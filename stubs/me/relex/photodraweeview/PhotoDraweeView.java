// Stands in for PhotoDraweeView (me.relex:photodraweeview), which is not served: a Fresco
// SimpleDraweeView that shows the picture, without the pinch zoom of the real view.
package me.relex.photodraweeview;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    public PhotoDraweeView(Context context) {
        super(context);
    }

    /**
     * The real view fits its zoom to the image size here; with no zoom there is nothing to do.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
    }
}
