package de.miletix.news;

import java.util.ArrayList;
import java.util.List;

import de.miletix.news.models.SortValue;

import static de.miletix.news.refactoring.utils.ConstantsKt.PRODUCT_LIST_SORTING_POSITION;
import static de.miletix.news.refactoring.utils.ConstantsKt.PRODUCT_LIST_SORTING_PRICE_MAX;
import static de.miletix.news.refactoring.utils.ConstantsKt.PRODUCT_LIST_SORTING_PRICE_MIN;
import static de.miletix.news.refactoring.utils.ConstantsKt.PRODUCT_LIST_SORTING_PRICE_PERFORMANCE;

/**
 * Holds the product list's sort order for the whole app: the sorting screen selects one of the
 * sort values by position, and the product list reads the current one. It starts at the first.
 */
public class FilterHolder {
    private static FilterHolder instance;

    private final List<SortValue> sortValues = new ArrayList<>();
    private int currentIndex = 0;

    private FilterHolder() {
        sortValues.add(new SortValue("Platzierung", PRODUCT_LIST_SORTING_POSITION));
        sortValues.add(new SortValue("Preis aufsteigend", PRODUCT_LIST_SORTING_PRICE_MIN));
        sortValues.add(new SortValue("Preis absteigend", PRODUCT_LIST_SORTING_PRICE_MAX));
        sortValues.add(new SortValue("Preis-Leistung", PRODUCT_LIST_SORTING_PRICE_PERFORMANCE));
    }

    public static synchronized FilterHolder getInstance() {
        if (instance == null) {
            instance = new FilterHolder();
        }
        return instance;
    }

    public List<SortValue> getSortValues() {
        return sortValues;
    }

    public SortValue getCurrentSortValue() {
        return sortValues.get(currentIndex);
    }

    public boolean isCurrent(int index) {
        return index == currentIndex;
    }

    public void select(int index) {
        currentIndex = index;
    }
}
