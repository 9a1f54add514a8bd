// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime is not served here):
// maps a layout id and its inflated root to the generated binding of that layout.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** Returns null when the layout is not one of this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
