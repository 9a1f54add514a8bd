/*
 * Binds a top-list row to its TopListCategory. setCategory marks bit 0x1 and requests a rebind,
 * after which executeBindings writes the category's name into the name TextView. The view model
 * setter only stores the reference, and no LiveData is observed. The row therefore changes only
 * when a new category is set or the binding is invalidated.
 */
package de.miletix.ultimate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.miletix.ultimate.R;

public class FragmentToplistItemBindingImpl extends FragmentToplistItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.categoryIcon, 2);
        // Slots 2 and 3 are found by ID; slot 1 is the bound name text and slot 0 is the root.
        sViewsWithIds.put(R.id.view, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bits: 0x1 means the category was replaced and 0x4 a full invalidation. The value starts at
     * -1 until invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1;

    public FragmentToplistItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentToplistItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange has no slot to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.categoryName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 2 sets the category and id 4 the view model; any other id returns false.
        if (2 == variableId) {
            setCategory((de.miletix.news.refactoring.data.model.toplist.TopListCategory) variable);
        }
        else if (4 == variableId) {
            setViewmodel((de.miletix.news.refactoring.presentation.toplist.TopListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@Nullable de.miletix.news.refactoring.data.model.toplist.TopListCategory Category) {
        this.mCategory = Category;
        synchronized(this) {
            // Bit 0x1 lies within the 0x5 mask, so the next pass rereads the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setViewmodel(@Nullable de.miletix.news.refactoring.presentation.toplist.TopListViewModel Viewmodel) {
        // Only stores the reference: no bit is set and no rebind is requested, and executeBindings
        // reads only mCategory.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.miletix.news.refactoring.data.model.toplist.TopListCategory category = mCategory;
        java.lang.String categoryGetName = null;

        // Mask 0x5 covers category changes and full invalidation. For example, after setCategory
        // the flags are 0x1, and 0x1 & 0x5 = 0x1, so the name is reread.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null category leaves categoryGetName null, and setText then receives null.
                if (category != null) {
                    // read category.getName()
                    categoryGetName = category.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, categoryGetName);
        }
    }
}
