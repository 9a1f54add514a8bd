/*
 * Shows each image in a recycler row and loads the large variant through the ProductDetails
 * singleton's backend handler. Tapping a row opens the full gallery screen at that row's index.
 * Holders are inflated once and rebound for each position, so every bind replaces the click
 * listener, and the listener always captures the current position.
 */
package de.miletix.product.details.views

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.miletix.product.details.PictureGalleryActivity
import de.miletix.product.details.ProductDetails
import de.miletix.product.details.R
import de.miletix.product.details.backendHandlerAccess
import de.miletix.product.details.backend.data.Image
import java.io.Serializable

/**
 * Adapter to display list of images in a recycler view.
 *
 * @param images list of images for the adapter.
 */
class PictureGalleryAdapter(private val images: List<Image>) :
    RecyclerView.Adapter<PictureGalleryAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.li_product_picture_gallery, parent, false)
        return ImageViewHolder(v)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.imageView.setOnClickListener { view ->
            val intent: Intent = Intent(view.context, PictureGalleryActivity::class.java)
            // The full list goes along with the tapped index, so the gallery screen can start at
            // this image and still page through all of them.
            intent.putExtra(PictureGalleryActivity.EXTRA_PRODUCT_IMAGES, images as Serializable)
            intent.putExtra(PictureGalleryActivity.EXTRA_PRODUCT_START_IMAGE, position)
            view.context.startActivity(intent)
        }

        val url: String? = images.get(position).src?.getLarge()
        // If the call chain gives null, no image is requested and the recycled view keeps its old
        // picture. A null url is passed on as it is.
        ProductDetails.getInstance()?.backendHandlerAccess?.requestImage(url, holder.imageView)

    }

    override fun getItemCount(): Int {
        return images.size
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var imageView: ImageView
        init {
            imageView = view.findViewById(R.id.product_picture_gallery_item)
        }
    }
}
