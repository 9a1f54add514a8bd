/*
 * Registers Koin ViewModel definitions so Android screens get their ViewModels through injection,
 * with each constructor argument resolved from the loaded modules.
 */
package de.miletix.news.refactoring.di

import de.miletix.news.fragment.ChipNewsViewModel
import de.miletix.news.refactoring.presentation.mynews.MyNewsViewModel
import de.miletix.news.refactoring.presentation.productlist.ProductListViewModel
import de.miletix.news.refactoring.presentation.toplist.TopListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Module to inject all ViewModels.
 */
val viewModels = module {

    viewModel {
        // ChipNewsViewModel takes no dependencies from the container.
        ChipNewsViewModel(
        )
    }

    viewModel {
        // Each get() is matched to the type of its constructor parameter, so all five types must
        // be defined in a loaded module.
        MyNewsViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        TopListViewModel(get())
    }

    viewModel {
        ProductListViewModel(get())
    }

}
