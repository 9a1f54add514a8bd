package de.miletix.news.adapter

import android.content.Context
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat

import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.Article
import de.miletix.ultimate.R

class FavoriteArticleUtility {

    companion object {
        /**
         * Shows the favorite state of an article and, if clicked, toggles it on the device
         *
         * @param itemView [ImageView] to update on favorite status
         * @param item [Article] to save as favorite
         * @param itemClicked [Boolean] whether [itemView] was clicked or not
         * @param context [Context] used to load the icons
         */
        fun toggleFavorite(itemView: ImageView, item: Article, itemClicked: Boolean, context: Context?) {
            //Check if its already in favorites
            val entry = RushOrmHandler.getArticleList(item)
            // A stored entry means the article is already a favorite. Without a click only the
            // icon is set; with a click the stored state flips and the icon shows the new state.
            return if (entry.isNotEmpty()) {
                if(itemClicked) {
                    // Deletes only the first matching entry. Any further matches stay stored.
                    entry[0].delete()

                    // context is dereferenced with !! on every path, so a null context throws
                    // despite the nullable parameter.
                    itemView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context!!.resources,
                            R.drawable.ic_list_favorite,
                            null
                        )
                    )
                }else{
                    itemView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context!!.resources,
                            R.drawable.ic_star_full,
                            null
                        )
                    )
                }
            } else {

                if(itemClicked) {
                    // Saves the article itself as the favorite record.
                    item.save()
                    itemView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context!!.resources,
                            R.drawable.ic_star_full,
                            null
                        )
                    )
                }else{
                    itemView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context!!.resources,
                            R.drawable.ic_list_favorite,
                            null
                        )
                    )
                }
            }
        }
    }
}
