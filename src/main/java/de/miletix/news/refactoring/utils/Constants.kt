/*
 * Shared constant values for tracking, placeholder defaults and product-list sort keys.
 */
package de.miletix.news.refactoring.utils

const val CHIP_PERMUTIVE_TRACKER = "YOUR_PERMUTIVE_TRACKER_ID"

const val EMPTY_STRING = ""
const val EMPTY_INT = -1

const val PRODUCT_LIST_SORTING_DEFAULT = "position"
const val PRODUCT_LIST_SORTING_PRICE_MIN = "priceMin"
const val PRODUCT_LIST_SORTING_PRICE_MAX = "-priceMin"
const val PRODUCT_LIST_SORTING_PRICE_PERFORMANCE = "-pricePerformance"
/**
 * This holds the same value as PRODUCT_LIST_SORTING_DEFAULT, so both select the same order.
 */
const val PRODUCT_LIST_SORTING_POSITION = "position"
