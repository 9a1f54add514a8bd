/*
 * Abstract binding for the fragment_toplist_item layout. It holds the icon, the name text and a
 * third view, plus two bindable variables: a TopListCategory and a TopListViewModel. Subclasses
 * implement both setters and the binding itself. The static inflate and bind methods create or
 * attach an instance for R.layout.fragment_toplist_item, using DataBindingUtil's default component
 * unless one is passed.
 */
package de.miletix.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.miletix.news.refactoring.data.model.toplist.TopListCategory;
import de.miletix.news.refactoring.presentation.toplist.TopListViewModel;
import de.miletix.ultimate.R;

public abstract class FragmentToplistItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final View view;

  /**
   * Null until setCategory is called; getCategory returns it as stored.
   */
  @Bindable
  protected TopListCategory mCategory;

  /**
   * Null until setViewmodel is called; getViewmodel returns it as stored.
   */
  @Bindable
  protected TopListViewModel mViewmodel;

  /**
   * Passes the observable slot count to ViewDataBinding and keeps the three view references, which
   * are final for the binding's lifetime.
   */
  protected FragmentToplistItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView categoryIcon, TextView categoryName, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryIcon = categoryIcon;
    this.categoryName = categoryName;
    this.view = view;
  }

  public abstract void setCategory(@Nullable TopListCategory category);

  @Nullable
  public TopListCategory getCategory() {
    return mCategory;
  }

  public abstract void setViewmodel(@Nullable TopListViewModel viewmodel);

  @Nullable
  public TopListViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentToplistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated row is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToplistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToplistItemBinding>inflateInternal(inflater, R.layout.fragment_toplist_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToplistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent-based layout parameters are
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToplistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentToplistItemBinding>inflateInternal(inflater, R.layout.fragment_toplist_item, null, false, component);
  }

  @NonNull
  public static FragmentToplistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentToplistItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result for the fragment_toplist_item layout to this type.
    return (FragmentToplistItemBinding)bind(component, view, R.layout.fragment_toplist_item);
  }
}
