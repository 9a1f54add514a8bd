/*
 * Each branch pairs one layout id with its generated binding class and checks the root's tag
 * before building it. A matching id with a wrong tag throws rather than falling through, and an
 * unknown id gets null.
 */
package de.miletix.ultimate;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.miletix.ultimate.databinding.FragmentMyNewsRefactoringListItemBindingImpl;
import de.miletix.ultimate.databinding.FragmentProductListItemRefactoringBindingImpl;
import de.miletix.ultimate.databinding.FragmentProductListRefactoringBindingImpl;
import de.miletix.ultimate.databinding.FragmentToplistBindingImpl;
import de.miletix.ultimate.databinding.FragmentToplistItemBindingImpl;

/**
 * Maps the app's bound layouts to their generated bindings, as a data-binding build generates it.
 * The root of each layout carries the tag "layout/<name>_0"; a root without it was not inflated
 * from that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: layoutId fragment_toplist with a root tagged "layout/fragment_toplist_0" builds
        // FragmentToplistBindingImpl, and any other tag throws.
        if (layoutId == R.layout.fragment_toplist && isRootOf(view, "fragment_toplist")) {
            return new FragmentToplistBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_toplist_item && isRootOf(view, "fragment_toplist_item")) {
            return new FragmentToplistItemBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_product_list_refactoring && isRootOf(view, "fragment_product_list_refactoring")) {
            return new FragmentProductListRefactoringBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_product_list_item_refactoring && isRootOf(view, "fragment_product_list_item_refactoring")) {
            return new FragmentProductListItemRefactoringBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_my_news_refactoring_list_item && isRootOf(view, "fragment_my_news_refactoring_list_item")) {
            return new FragmentMyNewsRefactoringListItemBindingImpl(component, view);
        }
        // Reached only when no branch's layout id matches, since a match with a bad tag has
        // already thrown.
        return null;
    }

    /**
     * Returns true or throws, never false, so the second half of each condition only guards and
     * never lets a branch be skipped.
     */
    private static boolean isRootOf(View view, String layoutName) {
        Object tag = view.getTag();
        // Calling equals on the built string keeps a null tag from raising NullPointerException;
        // the check fails instead, and the message reads "Received: null".
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        return true;
    }
}
