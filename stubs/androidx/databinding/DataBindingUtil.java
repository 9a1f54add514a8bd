// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime is not served here): the
// members that ViewDataBinding and the generated bindings call. The app's mapper is the
// androidx.databinding.DataBinderMapperImpl in src/main/java, as a data-binding build generates it.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(view, layoutId, bindingComponent);
    }

    static ViewDataBinding bind(View root, int layoutId, DataBindingComponent bindingComponent) {
        return sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
