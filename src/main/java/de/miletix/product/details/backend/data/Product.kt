/*
 * Product resource loaded by getProductById. Its editorial, testdata and category lists are filled
 * from the resources that request includes, while images are a plain attribute list.
 */
package de.miletix.product.details.backend.data

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

@Suppress("RedundantVisibilityModifier")
class Product : Resource() {

    @Relationship("editorial")
    val editorials: List<Editorial>? = null

    val images: MutableList<Image> = ArrayList()

    @Relationship("testdata")
    val testdata: MutableList<Testdata> = ArrayList()

    @Relationship("category")
    val category: MutableList<Category> = ArrayList()

    val name: String? = null
    val fullName: String? = null
}
