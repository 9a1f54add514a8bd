/*
 * Declares the typed view holder for the my-news list item layout: eight non-null view references
 * taken from the inflated layout, plus two bindable variables, an Article and a MyNewsViewModel.
 * Every static inflate and bind factory ends in ViewDataBinding with the layout resource
 * fragment_my_news_refactoring_list_item, and the result is cast to this type. The setters are
 * abstract and a subclass supplies them. The getters only read back the protected fields those
 * setters fill.
 */
package de.miletix.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.miletix.news.refactoring.data.model.article.Article;
import de.miletix.news.refactoring.presentation.mynews.MyNewsViewModel;
import de.miletix.ultimate.R;

public abstract class FragmentMyNewsRefactoringListItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout articleContentLayout;

  @NonNull
  public final TextView articleContentType;

  @NonNull
  public final TextView articleDate;

  @NonNull
  public final ImageView articleFavImage;

  @NonNull
  public final View articleLineView;

  @NonNull
  public final ImageView articleListImage;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView articleTopicLabel;

  /**
   * Article shown by the row. The subclass's setArticle writes it and getArticle reads it back; it
   * stays null until an article is set.
   */
  @Bindable
  protected Article mArticle;

  /**
   * View model for the row. It stays null until setViewmodel stores one.
   */
  @Bindable
  protected MyNewsViewModel mViewmodel;

  protected FragmentMyNewsRefactoringListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout articleContentLayout, TextView articleContentType,
      TextView articleDate, ImageView articleFavImage, View articleLineView,
      ImageView articleListImage, TextView articleTitle, TextView articleTopicLabel) {
    // Each view argument is stored exactly as given. A subclass passes them from its mapped view
    // array, so this parameter order must match the order of its casts.
    super(_bindingComponent, _root, _localFieldCount);
    this.articleContentLayout = articleContentLayout;
    this.articleContentType = articleContentType;
    this.articleDate = articleDate;
    this.articleFavImage = articleFavImage;
    this.articleLineView = articleLineView;
    this.articleListImage = articleListImage;
    this.articleTitle = articleTitle;
    this.articleTopicLabel = articleTopicLabel;
  }

  public abstract void setArticle(@Nullable Article article);

  @Nullable
  public Article getArticle() {
    return mArticle;
  }

  public abstract void setViewmodel(@Nullable MyNewsViewModel viewmodel);

  @Nullable
  public MyNewsViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentMyNewsRefactoringListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. If attachToRoot is true, the inflated row is added to
    // root at once; if false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMyNewsRefactoringListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the list-item layout resource and wraps it in the binding for that layout. The type
    // argument fixes the return type.
    return ViewDataBinding.<FragmentMyNewsRefactoringListItemBinding>inflateInternal(inflater, R.layout.fragment_my_news_refactoring_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyNewsRefactoringListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant: the view gets no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMyNewsRefactoringListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with a false attach flag gives the same result as the parentless overload.
    return ViewDataBinding.<FragmentMyNewsRefactoringListItemBinding>inflateInternal(inflater, R.layout.fragment_my_news_refactoring_list_item, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The view must come from
   * this same layout.
   */
  public static FragmentMyNewsRefactoringListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMyNewsRefactoringListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from the my-news list item layout.
    return (FragmentMyNewsRefactoringListItemBinding)bind(component, view, R.layout.fragment_my_news_refactoring_list_item);
  }
}
