/*
 * Concrete binding for one product row. On rebind it copies the name, position, price,
 * price-performance and rating into the row's views, and it hides button2 when the product has no
 * test link. It also routes three kinds of click to the view model. Setting the product or the
 * view model sets a dirty bit and schedules a rebind. executeBindings takes and clears the bits
 * under the lock, recomputes values only for bit 0x1 or 0x4, and attaches click listeners only on
 * a full bind. The click handler reads both fields at click time, so each click uses the current
 * product and view model rather than the ones from the last bind.
 */
package de.miletix.ultimate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.miletix.ultimate.R;

public class FragmentProductListItemRefactoringBindingImpl extends FragmentProductListItemRefactoringBinding implements de.miletix.ultimate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without expressions get slots 10 to 12, while bound views use slots 0 to 9.
        // mapBindings therefore needs an array of 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_chip_rating_result, 10);
        sViewsWithIds.put(R.id.product_price_title, 11);
        sViewsWithIds.put(R.id.product_price_performance_title, 12);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each listener carries a source id that _internalCallbackOnClick switches on. As wired in
     * executeBindings, id 1 is the card, id 2 is button2 and id 3 is materialButton.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    // dirty flags: 0x1 product, 0x2 viewmodel, 0x4 all bindings, 0x8 test link set, 0x10 test link empty
    private long mDirtyFlags = -1L;

    public FragmentProductListItemRefactoringBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root view once and fills 13 slots, which the private constructor casts by
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentProductListItemRefactoringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[4]
            );
        // mapBindings found these bound views through their layout tags, and the tags are reset to
        // null once the views are found.
        this.button2.setTag(null);
        this.materialButton.setTag(null);
        this.productCard.setTag(null);
        this.productName.setTag(null);
        this.productPosition.setTag(null);
        this.productPreviewImage.setTag(null);
        this.productPrice.setTag(null);
        this.productPricePerformance.setTag(null);
        this.productProgressText.setTag(null);
        this.productProgressbar.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new de.miletix.ultimate.generated.callback.OnClickListener(this, 2);
        mCallback3 = new de.miletix.ultimate.generated.callback.OnClickListener(this, 3);
        mCallback1 = new de.miletix.ultimate.generated.callback.OnClickListener(this, 1);
        // Requests the first full bind only after the three listeners exist. executeBindings
        // attaches them only when bit 0x4 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten rather than OR-ed. Every mask tested in
                // executeBindings includes 0x4, so no earlier bit is lost.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the product and id 4 is the view model; any other id returns false. A value of
        // the wrong class throws a ClassCastException.
        if (3 == variableId) {
            setProduct((de.miletix.news.refactoring.data.model.product.Product) variable);
        }
        else if (4 == variableId) {
            setViewmodel((de.miletix.news.refactoring.presentation.productlist.ProductListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable de.miletix.news.refactoring.data.model.product.Product Product) {
        this.mProduct = Product;
        synchronized(this) {
            // The field is written first, then bit 0x1 is set, then observers are notified and a
            // rebind is scheduled. This order means executeBindings sees the new product.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable de.miletix.news.refactoring.presentation.productlist.ProductListViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 on its own passes neither the 0x5 check nor the 0x4 check in
            // executeBindings, so a view model change rewrites no views. It still matters, because
            // clicks read mViewmodel directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observables are tracked and there is nothing to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that races with this pass
        // either lands in the copy or leaves a new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.miletix.news.refactoring.data.model.product.Product product = mProduct;
        java.lang.String productProductName = null;
        java.lang.String productProgressTextRatingText = null;
        double productTestValue = 0.0;
        boolean productTestLinkIsEmpty = false;
        int productTestLinkIsEmptyViewINVISIBLEViewVISIBLE = 0;
        java.lang.Double productProductPriceMin = null;
        java.lang.String productProductPositionToString = null;
        int productProductPosition = 0;
        java.lang.String productProductTestLink = null;
        int productProductPricePerformance = 0;
        de.miletix.news.refactoring.presentation.productlist.ProductListViewModel viewmodel = mViewmodel;

        // With a null product every value keeps its default. For example, position 0 becomes the
        // text "0", test value 0.0 is formatted into the rating-with-percentage string from
        // productProgressText's resources, and the null test link counts as empty.
        if ((dirtyFlags & 0x5L) != 0) {



                // The getters are read only for a non-null product. priceMin is held as a boxed
                // Double and stays null when there is no product.
                if (product != null) {
                    // read product.productName
                    productProductName = product.getProductName();
                    // read product.testValue
                    productTestValue = product.getTestValue();
                    // read product.priceMin
                    productProductPriceMin = product.getPriceMin();
                    // read product.position
                    productProductPosition = product.getPosition();
                    // read product.testLink
                    productProductTestLink = product.getTestLink();
                    // read product.pricePerformance
                    productProductPricePerformance = product.getPricePerformance();
                }


                // read product.position.toString
                productProductPositionToString = java.lang.Integer.toString(productProductPosition);
                // format product.testValue as rating percentage
                productProgressTextRatingText = this.productProgressText.getResources().getString(R.string.format_rating_with_percentage, java.lang.Double.valueOf(productTestValue));
                // read product.testLink.isEmpty
                productTestLinkIsEmpty = android.text.TextUtils.isEmpty(productProductTestLink);
            if((dirtyFlags & 0x5L) != 0) {
                if(productTestLinkIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // An empty or null test link makes button2 INVISIBLE, which hides it but keeps its
            // space in the layout. Any non-empty link makes it VISIBLE.
            if((dirtyFlags & 0x5L) != 0) {
                    // read product.testLink.isEmpty ? View.INVISIBLE : View.VISIBLE
                    productTestLinkIsEmptyViewINVISIBLEViewVISIBLE = ((productTestLinkIsEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        // Listeners are attached only on a full bind (bit 0x4). Later product changes reuse the
        // same listeners, because clicks read the fields at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.button2.setOnClickListener(mCallback2);
            this.materialButton.setOnClickListener(mCallback3);
            this.productCard.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Visibility and all the texts are rewritten on a product bind or a full bind. The
            // progress bar adapter receives both the price-performance value and the test value.
            this.button2.setVisibility(productTestLinkIsEmptyViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, productProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productPosition, productProductPositionToString);
            // loadImage receives the whole product, even when it is null.
            de.miletix.news.refactoring.presentation.productlist.list.ProductListBindingKt.loadImage(this.productPreviewImage, product);
            de.miletix.news.refactoring.presentation.productlist.list.ProductListBindingKt.setPriceMin(this.productPrice, productProductPriceMin);
            de.miletix.news.refactoring.presentation.productlist.list.ProductListBindingKt.setPricePerformanceText(this.productPricePerformance, productProductPricePerformance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productProgressText, productProgressTextRatingText);
            de.miletix.news.refactoring.presentation.productlist.list.ProductListBindingKt.setPricePerformanceProgress(this.productProgressbar, productProductPricePerformance, productTestValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // product
        de.miletix.news.refactoring.data.model.product.Product product = mProduct;
        // viewmodel
        de.miletix.news.refactoring.presentation.productlist.ProductListViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // product != null
        boolean productJavaLangObjectNull = false;



        // An id other than 1, 2 or 3 matches no case and the click does nothing.
        switch(sourceId) {
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                // product != null
                productJavaLangObjectNull = (product) != (null);
                // The click is dropped without effect when either the view model or the product is
                // null, for example a tap that comes before setProduct has run.
                if (viewmodelJavaLangObjectNull) {
                    if (productJavaLangObjectNull) {



                        viewmodel.onProductClicked(product.getProductId());
                    }
                }
                break;
            }
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                // product != null
                productJavaLangObjectNull = (product) != (null);
                if (viewmodelJavaLangObjectNull) {
                    if (productJavaLangObjectNull) {



                        // Passes the test link read from the product at the moment of the click.
                        viewmodel.onTestClicked(product.getTestLink());
                    }
                }
                break;
            }
            case 3: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                // product != null
                productJavaLangObjectNull = (product) != (null);
                if (viewmodelJavaLangObjectNull) {
                    if (productJavaLangObjectNull) {



                        // The id and the name both come from the product reference taken at the
                        // start of this method.
                        viewmodel.onBestPricesClicked(product.getProductId(), product.getProductName());
                    }
                }
                break;
            }
        }
    }
}
