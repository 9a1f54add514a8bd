package de.miletix.news.refactoring.di

import com.google.gson.GsonBuilder

import de.miletix.news.refactoring.data.model.product.Image
import de.miletix.news.refactoring.data.remote.news.ChipService
import de.miletix.news.refactoring.data.remote.news.NewsDataSource
import de.miletix.news.refactoring.data.remote.product.ProductDataSource
import de.miletix.news.refactoring.data.remote.toplist.TopListDataSource
import de.miletix.news.refactoring.utils.genericType
import de.miletix.news.refactoring.utils.network.ProductImageClassAdapter

import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val CHIP_SERVICE = "CHIP_SERVICE"
private const val BC_SERVICE = "BC_SERVICE"

/**
 * Two ChipService instances: articles come from chipUrl, toplists and products from bcUrl. Both
 * URLs must end with a slash.
 */
fun remoteModule(chipUrl: String, bcUrl: String) = module {
    single(named(CHIP_SERVICE)) { createChipService(chipUrl) }
    single(named(BC_SERVICE)) { createChipService(bcUrl) }

    factory { NewsDataSource(get(named(CHIP_SERVICE))) }
    factory { TopListDataSource(get(named(BC_SERVICE))) }
    factory { ProductDataSource(get(named(BC_SERVICE))) }
}

private fun createChipService(baseUrl: String): ChipService {
    // A product's images come as an array or as a single object.
    val gson = GsonBuilder()
        .registerTypeAdapter(genericType<ArrayList<Image>>(), ProductImageClassAdapter())
        .create()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(ChipService::class.java)
}
