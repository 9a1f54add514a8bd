/*
 * Data binding adapters that let the product row layout set price, rating and image views straight
 * from product fields. Text formats come from app string resources when the application instance
 * exists, with built-in fallbacks otherwise, and all numbers are formatted with the German locale.
 */
package de.miletix.news.refactoring.presentation.productlist.list

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import de.miletix.news.ChipApplication
import de.miletix.news.refactoring.data.model.product.Image
import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.ultimate.R
import de.miletix.utils.RatingResourceHelper
import java.util.Locale

@BindingAdapter("priceMin")
fun TextView.setPriceMin(priceMin: Double?) {
    val formatPriceFrom = ChipApplication.instance?.getString(R.string.format_price_from) ?: "ab %.2f €"
    priceMin?.let {
        // A null or NaN price leaves the text unchanged, as does a format error; Locale.GERMANY
        // turns 12.5 with a two-decimal format into 12,50.
        if (!priceMin.isNaN()) {
            try {
                text = String.format(Locale.GERMANY, formatPriceFrom, priceMin)
            } catch (ignored: IllegalArgumentException) {
            }
        }
    }
}

@BindingAdapter("pricePerformance")
fun TextView.setPricePerformanceText(pricePerformance: Int) {
    if (pricePerformance > 0) {
        text = RatingResourceHelper.getText(ChipApplication.instance, pricePerformance)
    }
}

@BindingAdapter("pricePerformance", "testValue")
fun ProgressBar.setPricePerformanceProgress(pricePerformance: Int, testValue: Double) {
    if (pricePerformance > 0) {
        // toInt truncates, so a test value of 87.9 sets progress 87.
        progress = testValue.toInt()
    }
}

@BindingAdapter("testValue")
fun TextView.setPricePerformanceProgressText(testValue: Double) {
    val format = ChipApplication.instance?.getString(R.string.format_rating) ?: "%.2f"
    text = String.format(Locale.GERMANY, format, testValue) + " %"
}

@BindingAdapter("loadImage")
fun ImageView.loadImage(product: Product) {
    // Only a non-empty ArrayList loads an image, and only the first entry's gallery field is used.
    val images = product.images as? ArrayList<Image>
    if (!images.isNullOrEmpty()) {
        Glide.with(context).load(images[0].gallery).into(this)
    }
}
