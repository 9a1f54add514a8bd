/*
 * Concrete binding for the my-news list row. It maps the inflated view tree to indexed slots and
 * tracks pending work in a dirty-flag bit mask. On rebind it pushes the article's title, content
 * type, date and topic into four text views. Setting the article sets bit 0x1 and schedules a
 * rebind; executeBindings later copies and clears the flags under the lock and writes the views
 * when the article bit or the all-bindings bit is set. The view model is stored for getViewmodel,
 * but executeBindings does not read it.
 */
package de.miletix.ultimate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.miletix.ultimate.R;

public class FragmentMyNewsRefactoringListItemBindingImpl extends FragmentMyNewsRefactoringListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no binding expressions get slots 5 to 8. Slot 0 is the root and
        // slots 1 to 4 hold the bound text views, so the array size of 9 passed to mapBindings
        // covers every slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.article_list_image, 5);
        sViewsWithIds.put(R.id.article_content_layout, 6);
        sViewsWithIds.put(R.id.article_line_view, 7);
        sViewsWithIds.put(R.id.article_fav_image, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags: 0x1 article, 0x2 viewmodel, 0x4 all bindings
    private long mDirtyFlags = -1L;

    public FragmentMyNewsRefactoringListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns 9 slots. The private constructor then casts
        // each slot by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMyNewsRefactoringListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // mapBindings has already used the layout tags to find these bound views, so the tags are
        // reset to null here.
        this.articleContentType.setTag(null);
        this.articleDate.setTag(null);
        this.articleTitle.setTag(null);
        this.articleTopicLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces a first full bind. executeBindings then runs with bit 0x4 set and writes all four
        // views before any article arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten rather than OR-ed. This loses nothing, because every
                // check in executeBindings uses mask 0x5, which includes 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the article and id 4 is the view model; any other id returns false. A value of
        // the wrong class throws a ClassCastException.
        if (1 == variableId) {
            setArticle((de.miletix.news.refactoring.data.model.article.Article) variable);
        }
        else if (4 == variableId) {
            setViewmodel((de.miletix.news.refactoring.presentation.mynews.MyNewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable de.miletix.news.refactoring.data.model.article.Article Article) {
        // The field is written before the flag is set. executeBindings reads mArticle only after
        // it takes the flags, so it sees the new value.
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1 and then schedules a rebind. The views are updated
        // later, not inside this call.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable de.miletix.news.refactoring.presentation.mynews.MyNewsViewModel Viewmodel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so calling
        // this does not change what the row shows.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observables are tracked and there is never a change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A setArticle that races with this pass
        // either lands in the copy or leaves a new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.miletix.news.refactoring.data.model.article.Article article = mArticle;
        java.lang.String articleContentTypeLabel = null;
        java.lang.String articleTitleLabel = null;
        java.lang.String articleDateLabel = null;

        // Mask 0x5 selects the article bit or the all-bindings bit. With a null article, all three
        // labels stay null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (article != null) {
                    // read article.title
                    articleTitleLabel = article.getTitle();
                    // read article.contentType
                    articleContentTypeLabel = article.getContentType();
                    // read article.date
                    articleDateLabel = article.getDate();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.articleContentType, articleContentTypeLabel);
            // The date and topic go through project binding adapters. The topic adapter receives
            // the whole article, even when it is null.
            de.miletix.news.refactoring.presentation.base.BaseBinding.setDateText(this.articleDate, articleDateLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.articleTitle, articleTitleLabel);
            de.miletix.news.refactoring.presentation.mynews.views.MyNewsBinding.setTopicTitle(this.articleTopicLabel, article);
        }
    }
}
