/*
 * Binds a product-list screen layout to a ProductListViewModel. The products LiveData's current
 * Resource value is pushed through BaseBinding adapters that switch the loading, error, empty and
 * network-error views, fill the RecyclerView and drive the swipe-to-refresh spinner. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots those bits and applies everything the mask covers. The class is also the refresh
 * callback target, so a swipe gesture goes through mCallback4 back into _internalCallbackOnRefresh
 * and on to the view model.
 */
package de.miletix.ultimate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.miletix.ultimate.R;

public class FragmentProductListRefactoringBindingImpl extends FragmentProductListRefactoringBinding implements de.miletix.ultimate.generated.callback.OnRefreshListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs that have no binding expression to their slots in the bindings array (6 to
        // 8). Slots 1 to 5 are the bound views and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.network_error_view, 6);
        sViewsWithIds.put(R.id.loading_view, 7);
        sViewsWithIds.put(R.id.header, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback4;

    /**
     * Bit flags of pending work: 0x1 means the products LiveData changed, 0x2 the view model was
     * replaced and 0x4 a full invalidation. The value starts at -1 (all bits set) until the
     * constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public FragmentProductListRefactoringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests nine slots, from index 0 (the root ConstraintLayout) to index 8 (the header),
        // matching sViewsWithIds and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentProductListRefactoringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; slot 0 holds the products LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (de.miletix.product.details.views.ShopcartBannerView) bindings[8]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[2]
            , (android.view.View) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find each bound view.
        this.mboundView0.setTag(null);
        this.motionLayout.setTag(null);
        this.productList.setTag(null);
        this.productListEmptyView.setTag(null);
        this.productListErrorView.setTag(null);
        this.productListSwipeToRefresh.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new de.miletix.ultimate.generated.callback.OnRefreshListener(this, 1);
        // Makes the first executeBindings run every adapter and install the refresh listener, even
        // if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Bit 0x4 lies inside the 0x7 mask, so every adapter reruns,
            // and it is the only bit that reinstalls the refresh listener.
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
        // Only variable id 4 (the view model) is accepted; any other id returns false and leaves
        // the binding unchanged.
        if (4 == variableId) {
            setViewmodel((de.miletix.news.refactoring.presentation.productlist.ProductListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable de.miletix.news.refactoring.presentation.productlist.ProductListViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread getProducts() and getPullToRefresh() from the new
            // model. A null model makes the adapters receive null and false.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the products LiveData registered by updateLiveDataRegistration;
                // any other slot id falls through and returns false.
                return onChangeViewmodelProducts((androidx.lifecycle.LiveData<de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.product.Product>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelProducts(androidx.lifecycle.LiveData<de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.product.Product>>> ViewmodelProducts, int fieldId) {
        // A LiveData value change arrives with fieldId 0 and sets bit 0x1. Returning true tells
        // the base class to schedule a rebind.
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
            // Reading and clearing the flags in one locked step means a change that lands during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewmodelPullToRefresh = false;
        androidx.lifecycle.LiveData<de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.product.Product>>> viewmodelProducts = null;
        de.miletix.news.refactoring.data.repository.utils.Resource<java.util.List<de.miletix.news.refactoring.data.model.product.Product>> viewmodelProductsGetValue = null;
        de.miletix.news.refactoring.presentation.productlist.ProductListViewModel viewmodel = mViewmodel;

        // Example: after only setViewmodel the flags are 0x2. Since 0x2 & 0x7 is nonzero, the
        // values are reread and the adapters run, but 0x2 & 0x4 is zero, so the listener is not
        // reset.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.getProducts()
                    viewmodelProducts = viewmodel.getProducts();
                    // read viewmodel.getPullToRefresh()
                    viewmodelPullToRefresh = viewmodel.getPullToRefresh();
                }
            // Re-registers slot 0 on each pass, so a new view model's LiveData replaces the old
            // observation; passing null drops it.
            updateLiveDataRegistration(0, viewmodelProducts);

                if (viewmodelProducts != null) {
                    // read viewmodel.getProducts().getValue()
                    viewmodelProductsGetValue = viewmodelProducts.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Every adapter receives the same Resource snapshot; the pull-to-refresh flag reaches
            // only the two loading adapters.
            de.miletix.news.refactoring.presentation.base.BaseBinding.showProgressCircleWhenLoading(this.loadingView, viewmodelProductsGetValue, viewmodelPullToRefresh);
            de.miletix.news.refactoring.presentation.base.BaseBinding.showOnlyWhenSuccess(this.motionLayout, viewmodelProductsGetValue);
            de.miletix.news.refactoring.presentation.base.BaseBinding.showWhenNetworkDisabled(this.networkErrorView, viewmodelProductsGetValue);
            de.miletix.news.refactoring.presentation.base.BaseBinding.setItems(this.productList, viewmodelProductsGetValue);
            de.miletix.news.refactoring.presentation.base.BaseBinding.showWhenListEmpty(this.productListEmptyView, viewmodelProductsGetValue);
            de.miletix.news.refactoring.presentation.base.BaseBinding.showTextWhenError(this.productListErrorView, viewmodelProductsGetValue);
            de.miletix.news.refactoring.presentation.base.BaseBinding.showPullToRefreshWhenLoading(this.productListSwipeToRefresh, viewmodelProductsGetValue, viewmodelPullToRefresh);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on full invalidation, because mCallback4 never changes and reads the view
            // model only when it fires.
            this.productListSwipeToRefresh.setOnRefreshListener(mCallback4);
        }
    }

    /**
     * Called by mCallback4 when the user swipes; sourceId is always 1 here and goes unused.
     */
    public final void _internalCallbackOnRefresh(int sourceId) {
        // localize variables for thread safety
        // viewmodel
        de.miletix.news.refactoring.presentation.productlist.ProductListViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // When no view model is bound, the swipe gesture does nothing further.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {




            viewmodel.onUserRefresh();
        }
    }
}
