/*
 * Declares the typed view holder for the product list screen layout, with one bindable
 * ProductListViewModel. Its views are a shop-cart banner header, a motion layout, a
 * swipe-to-refresh container around a RecyclerView, and separate loading, network-error, empty and
 * error views. Every inflate and bind factory resolves to ViewDataBinding with the layout
 * fragment_product_list_refactoring and casts the result to this type. The view model setter is
 * abstract and left to a subclass, and getViewmodel returns the protected field that setter fills.
 */
package de.miletix.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.miletix.news.refactoring.presentation.productlist.ProductListViewModel;
import de.miletix.product.details.views.ShopcartBannerView;
import de.miletix.ultimate.R;

public abstract class FragmentProductListRefactoringBinding extends ViewDataBinding {

  @NonNull
  public final ShopcartBannerView header;

  @NonNull
  public final View loadingView;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final View networkErrorView;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView productListEmptyView;

  @NonNull
  public final TextView productListErrorView;

  @NonNull
  public final SwipeRefreshLayout productListSwipeToRefresh;

  /**
   * Screen view model. It stays null until a subclass's setViewmodel stores it.
   */
  @Bindable
  protected ProductListViewModel mViewmodel;

  protected FragmentProductListRefactoringBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShopcartBannerView header, View loadingView,
      MotionLayout motionLayout, View networkErrorView, RecyclerView productList,
      TextView productListEmptyView, TextView productListErrorView,
      SwipeRefreshLayout productListSwipeToRefresh) {
    // Views are stored in parameter order. A subclass must pass them in the same order from its
    // mapped view array.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.loadingView = loadingView;
    this.motionLayout = motionLayout;
    this.networkErrorView = networkErrorView;
    this.productList = productList;
    this.productListEmptyView = productListEmptyView;
    this.productListErrorView = productListErrorView;
    this.productListSwipeToRefresh = productListSwipeToRefresh;
  }

  public abstract void setViewmodel(@Nullable ProductListViewModel viewmodel);

  @Nullable
  public ProductListViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentProductListRefactoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. If attachToRoot is true, the screen view is added to
    // root at once; if false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProductListRefactoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflating path ends here with the screen's layout resource.
    return ViewDataBinding.<FragmentProductListRefactoringBinding>inflateInternal(inflater, R.layout.fragment_product_list_refactoring, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductListRefactoringBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless overload: the view gets no layout parameters from a parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProductListRefactoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with a false attach flag is the same as the parentless overload.
    return ViewDataBinding.<FragmentProductListRefactoringBinding>inflateInternal(inflater, R.layout.fragment_product_list_refactoring, null, false, component);
  }

  public static FragmentProductListRefactoringBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentProductListRefactoringBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from the product list screen layout.
    return (FragmentProductListRefactoringBinding)bind(component, view, R.layout.fragment_product_list_refactoring);
  }
}
