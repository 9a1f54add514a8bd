/*
 * Binds the top-list screen to a TopListViewModel. The categories LiveData is observed as local
 * field 0, and each change to it or to the view model sets a dirty bit and requests a rebind.
 * executeBindings then reads the current Resource once and hands it to adapters that show the
 * empty text, loading indicator and network-error view and fill the categories RecyclerView. No
 * pull-to-refresh flag or listener takes part here.
 */
package de.miletix.ultimate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.miletix.ultimate.R;

public class FragmentToplistBindingImpl extends FragmentToplistBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 are found by ID. Slots 1 and 2 are the bound list and empty text, and slot
        // 0 is the root.
        sViewsWithIds.put(R.id.loading_view, 3);
        sViewsWithIds.put(R.id.network_error_view, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bits: 0x1 means the categories value changed, 0x2 the view model was replaced and 0x4 a full
     * invalidation. The value is -1 until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1;

    public FragmentToplistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, as used in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentToplistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, which is the categories LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Clears the tags used to find the bound views during mapBindings.
        this.emptyView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toplistCategories.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 lies inside the 0x7 mask, so the next pass runs every adapter.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the view model; other ids return false.
        if (4 == variableId) {
            setViewmodel((de.miletix.news.refactoring.presentation.toplist.TopListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable de.miletix.news.refactoring.presentation.toplist.TopListViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 makes the next pass call getCategories() on the new model and move the
            // LiveData registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelCategories((androidx.lifecycle.LiveData<de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.toplist.TopListCategory>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelCategories(androidx.lifecycle.LiveData<de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.toplist.TopListCategory>>> ViewmodelCategories, int fieldId) {
        // LiveData changes arrive with fieldId 0 and mark bit 0x1; returning true schedules the
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and resets the flags under the lock, so bits set by a change during this
            // pass start a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.miletix.news.refactoring.presentation.toplist.TopListViewModel viewmodel = mViewmodel;
        androidx.lifecycle.LiveData<de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.toplist.TopListCategory>>> viewmodelCategories = null;
        de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.toplist.TopListCategory>> viewmodelCategoriesGetValue = null;

        // All three bits share one mask, so any change rereads the categories and reruns every
        // adapter. For example, flags of 0x1 from a posted value still refresh the RecyclerView
        // items.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.categories
                    viewmodelCategories = viewmodel.getCategories();
                }
            // Called even with null, so clearing the view model stops observation of the old
            // LiveData.
            updateLiveDataRegistration(0, viewmodelCategories);


                    if (viewmodelCategories != null) {
                        // read viewmodel.categories.getValue()
                        viewmodelCategoriesGetValue = viewmodelCategories.getValue();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            de.miletix.news.refactoring.presentation.toplist.views.TopListBinding.showTextIfListEmpty(this.emptyView, viewmodelCategoriesGetValue);
            // The pull-to-refresh argument is a constant false, since no swipe view is bound here.
            de.miletix.news.refactoring.presentation.base.BaseBinding.showProgressCircleWhenLoading(this.loadingView, viewmodelCategoriesGetValue, false);
            de.miletix.news.refactoring.presentation.base.BaseBinding.showWhenNetworkDisabled(this.networkErrorView, viewmodelCategoriesGetValue);
            de.miletix.news.refactoring.presentation.base.BaseBinding.setItems(this.toplistCategories, viewmodelCategoriesGetValue);
        }
    }
}
