/*
 * Abstract binding for the fragment_toplist layout. It holds the four views that bind to a
 * TopListViewModel (empty text, loading view, network-error view and categories RecyclerView) and
 * the bindable view-model field. Static factories inflate the layout or bind an existing view.
 * Subclasses implement setViewmodel and the binding work itself, and each factory uses
 * DataBindingUtil.getDefaultComponent() unless a component is passed.
 */
package de.miletix.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.miletix.news.refactoring.presentation.toplist.TopListViewModel;
import de.miletix.ultimate.R;

public abstract class FragmentToplistBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View networkErrorView;

  @NonNull
  public final RecyclerView toplistCategories;

  /**
   * Stored by the subclass's setViewmodel and returned unchanged by getViewmodel; null until one
   * is set.
   */
  @Bindable
  protected TopListViewModel mViewmodel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   */
  protected FragmentToplistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyView, View loadingView, View networkErrorView, RecyclerView toplistCategories) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.networkErrorView = networkErrorView;
    this.toplistCategories = toplistCategories;
  }

  public abstract void setViewmodel(@Nullable TopListViewModel viewmodel);

  @Nullable
  public TopListViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentToplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component; when attachToRoot is true
    // the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToplistBinding>inflateInternal(inflater, R.layout.fragment_toplist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToplistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the result is not attached anywhere and no
    // parent-based layout parameters are applied.
    return ViewDataBinding.<FragmentToplistBinding>inflateInternal(inflater, R.layout.fragment_toplist, null, false, component);
  }

  @NonNull
  public static FragmentToplistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentToplistBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result for R.layout.fragment_toplist to this type.
    return (FragmentToplistBinding)bind(component, view, R.layout.fragment_toplist);
  }
}
