/*
 * Declares a Koin module that binds the repository interfaces to their concrete classes and
 * supplies an AppDispatchers pair built from Main and IO. Each repository's constructor arguments
 * are resolved from the Koin graph by their parameter types.
 */
package de.miletix.news.refactoring.di

import de.miletix.news.refactoring.data.repository.respositories.ITopListRepository
import de.miletix.news.refactoring.data.repository.respositories.ProductRepository
import de.miletix.news.refactoring.data.repository.respositories.TopListRepository
import de.miletix.news.refactoring.data.repository.respositories.news.NewsRepository
import de.miletix.news.refactoring.data.repository.respositories.product.IProductRepository
import de.miletix.news.refactoring.data.repository.utils.AppDispatchers
import de.miletix.news.refactoring.domain.INewsRepository
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

val repositoryModule = module {
    // Registered with factory, so every injection builds a new AppDispatchers rather than sharing
    // one instance.
    factory {
        AppDispatchers(
            Dispatchers.Main,
            Dispatchers.IO,
        )
    }

    factory<INewsRepository> {
        // Each get() is resolved by the matching constructor parameter type, so both types must be
        // registered in a loaded module or resolution fails.
        NewsRepository(
            get(),
            get(),
        )
    }

    factory<ITopListRepository> {
        TopListRepository(
            get(),
        )
    }

    // Consumers must request IProductRepository, because the binding is registered under that
    // interface type.
    factory<IProductRepository> {
        ProductRepository(
            get(),
        )
    }
}
