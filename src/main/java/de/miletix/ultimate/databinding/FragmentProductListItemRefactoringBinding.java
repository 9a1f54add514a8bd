/*
 * Declares the typed view holder for the product list item layout: thirteen view references, plus
 * bindable Product and ProductListViewModel variables. The views include two buttons, a card, a
 * progress bar and several text views. Every inflate and bind factory ends in ViewDataBinding with
 * the layout fragment_product_list_item_refactoring, and the result is cast to this type. A
 * subclass supplies the abstract setters, and the getters only read back the protected fields.
 */
package de.miletix.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.miletix.news.refactoring.data.model.product.Product;
import de.miletix.news.refactoring.presentation.productlist.ProductListViewModel;
import de.miletix.ultimate.R;

public abstract class FragmentProductListItemRefactoringBinding extends ViewDataBinding {

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final MaterialCardView productCard;

  @NonNull
  public final TextView productChipRatingResult;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPosition;

  @NonNull
  public final ImageView productPreviewImage;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productPricePerformance;

  @NonNull
  public final TextView productPricePerformanceTitle;

  @NonNull
  public final TextView productPriceTitle;

  @NonNull
  public final TextView productProgressText;

  @NonNull
  public final ProgressBar productProgressbar;

  /**
   * Product shown in the row. It stays null until setProduct runs.
   */
  @Bindable
  protected Product mProduct;

  /**
   * View model that receives the row's click events. It stays null until it is set.
   */
  @Bindable
  protected ProductListViewModel mViewmodel;

  protected FragmentProductListItemRefactoringBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton button2, MaterialButton materialButton,
      MaterialCardView productCard, TextView productChipRatingResult, TextView productName,
      TextView productPosition, ImageView productPreviewImage, TextView productPrice,
      TextView productPricePerformance, TextView productPricePerformanceTitle,
      TextView productPriceTitle, TextView productProgressText, ProgressBar productProgressbar) {
    // A subclass passes the views in this parameter order from its mapped view array. Reordering
    // the parameters here requires the same change there.
    super(_bindingComponent, _root, _localFieldCount);
    this.button2 = button2;
    this.materialButton = materialButton;
    this.productCard = productCard;
    this.productChipRatingResult = productChipRatingResult;
    this.productName = productName;
    this.productPosition = productPosition;
    this.productPreviewImage = productPreviewImage;
    this.productPrice = productPrice;
    this.productPricePerformance = productPricePerformance;
    this.productPricePerformanceTitle = productPricePerformanceTitle;
    this.productPriceTitle = productPriceTitle;
    this.productProgressText = productProgressText;
    this.productProgressbar = productProgressbar;
  }

  public abstract void setProduct(@Nullable Product product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  public abstract void setViewmodel(@Nullable ProductListViewModel viewmodel);

  @Nullable
  public ProductListViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentProductListItemRefactoringBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component. root supplies layout parameters, and
    // attachToRoot decides whether the new view is added to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProductListItemRefactoringBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Every inflating path ends here with the product item layout resource.
    return ViewDataBinding.<FragmentProductListItemRefactoringBinding>inflateInternal(inflater, R.layout.fragment_product_list_item_refactoring, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductListItemRefactoringBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Parentless variant: the view gets no layout parameters from a parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentProductListItemRefactoringBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with a false attach flag matches the parentless overload.
    return ViewDataBinding.<FragmentProductListItemRefactoringBinding>inflateInternal(inflater, R.layout.fragment_product_list_item_refactoring, null, false, component);
  }

  public static FragmentProductListItemRefactoringBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentProductListItemRefactoringBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from the product item layout.
    return (FragmentProductListItemRefactoringBinding)bind(component, view, R.layout.fragment_product_list_item_refactoring);
  }
}
