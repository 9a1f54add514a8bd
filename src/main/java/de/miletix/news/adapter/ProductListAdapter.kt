/*
 * Binds a list of Toplist entries to ranked product rows in a RecyclerView, filling name, rank,
 * price, price-performance label, test score bar and image on each bind. Tapping a row or the
 * best-price button starts an activity with the product id as a string extra. The test-report
 * button goes to an optional listener set by the host and is also tracked through the
 * application's tracking helper. The adapter only reads dataset; it never changes it or sends
 * change notifications.
 */
package de.miletix.news.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.ChipApplication
import de.miletix.news.OffersActivity
import de.miletix.news.backend.DataHandler
import de.miletix.news.backend.jsonapi.Toplist
import de.miletix.product.details.ProductDetailsActivity
import de.miletix.ultimate.R
import de.miletix.utils.RatingResourceHelper

import java.util.Locale

class ProductListAdapter(val dataset: List<Toplist>, val mCtx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * May stay null; a test-report tap is then still tracked but nothing else happens.
     */
    var clickListener: OnProductListClickListener? = null
    interface OnProductListClickListener {
        fun onTestReportClicked(url: String?)
    }

    /**
     * Caches no views, so onBindViewHolder looks up every child with findViewById on each bind.
     */
    class ListItemViewProductHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view=LayoutInflater.from(mCtx).inflate(R.layout.li_bestenlisten_product_view, parent, false)
        return ListItemViewProductHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val productData=dataset[position]
        holder.itemView.findViewById<TextView>(R.id.product_name).text = productData.productName
        holder.itemView.findViewById<TextView>(R.id.product_position).text = productData.position.toString()
        holder.itemView.setOnClickListener {
            val productId=productData.productId.toString()
            Log.i(TAG, "productId: $productId")
            val intent = Intent(mCtx, ProductDetailsActivity::class.java)
            intent.putExtra(ProductDetailsActivity.EXTRA_PRODUCT_ID, productId)
            mCtx.startActivity(intent)
        }
        // INVISIBLE keeps the button's space, so rows line up whether or not a test link exists.
        if(!productData.testLink.isNullOrEmpty()){
            holder.itemView.findViewById<Button>(R.id.btn_open_test_report).visibility= View.VISIBLE
        }else holder.itemView.findViewById<Button>(R.id.btn_open_test_report).visibility= View.INVISIBLE

        val formatPrice=mCtx.getString(R.string.format_price_from)
        val price=productData.priceMin
        // Cleared first, so a recycled row never keeps another product's price.
        holder.itemView.findViewById<TextView>(R.id.product_price).text = null
        if(!price.isNullOrEmpty()){
            try {
                // Locale.GERMANY formats with a comma as the decimal separator, whatever the
                // device locale is.
                holder.itemView.findViewById<TextView>(R.id.product_price).text = String.format(Locale.GERMANY, formatPrice, price.toDouble())
            } catch (e: IllegalArgumentException) {
            }
        }

        // A value of zero or less clears the label instead of showing a rating text.
        holder.itemView.findViewById<TextView>(R.id.product_price_performance).text= if(productData.pricePerformance>0) RatingResourceHelper.getText(mCtx, productData.pricePerformance) else null
        // Set on every bind, like the rating text below, so a recycled row shows this product's
        // test value. toInt drops the fraction, so 87.9 shows as 87.
        val progressBar=holder.itemView.findViewById<ProgressBar>(R.id.product_progressbar)
        progressBar.progress = productData.testValue.toInt()
        val formatString=mCtx.getString(R.string.format_rating)
        // Formats the full test value, fraction included, with the German locale; a space and
        // percent sign are then appended.
        val ratingString=String.format(Locale.GERMANY, formatString, productData.testValue)
        val ratingStringPresent="$ratingString %"
        holder.itemView.findViewById<TextView>(R.id.product_progress_text).text= ratingStringPresent


        val previewImage=productData.images.gallery
        val galleryLinks=productData.images.gallery
        val productImage=holder.itemView.findViewById<ImageView>(R.id.product_preview_image)
        // Loading into productImage is handed to DataHandler with the LARGE image size.
        DataHandler.requestImage(previewImage, galleryLinks, productImage, DataHandler.ImageSize.LARGE)

        // Both button listeners are replaced on each bind, so a recycled row's lambdas capture the
        // current productData.
        holder.itemView.findViewById<Button>(R.id.btn_open_test_report).setOnClickListener {
            clickListener?.onTestReportClicked(productData.testLink)
            (ChipApplication.instance?.trackingHelper)?.trackArticleOpen(productData.testLink, true)
        }
        holder.itemView.findViewById<Button>(R.id.btn_find_best_price).setOnClickListener {
            val intent=Intent(mCtx, OffersActivity::class.java)
            intent.putExtra(OffersActivity.EXTRA_PRODUCT_ID, productData.productId.toString())
            intent.putExtra(OffersActivity.EXTRA_PRODUCT_NAME, productData.productName)
            mCtx.startActivity(intent)
        }
    }

    override fun getItemCount()=dataset.size

    companion object {
        /**
         * Log tag used when a row is tapped.
         */
        private val TAG=ProductListAdapter::class.java.simpleName
    }
}
