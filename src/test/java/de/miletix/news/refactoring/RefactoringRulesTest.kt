package de.miletix.news.refactoring

import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.domain.base.Failure
import com.app.domain.base.Result
import com.app.domain.base.Success
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.OBRequest

import de.miletix.news.refactoring.data.model.article.Article
import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.data.model.toplist.TopListResponse
import de.miletix.news.refactoring.data.remote.news.ChipService
import de.miletix.news.refactoring.data.remote.toplist.TopListDataSource
import de.miletix.news.refactoring.data.repository.respositories.TopListRepository
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.domain.GetArticlesUseCase
import de.miletix.news.refactoring.domain.GetRecommendationsUseCase
import de.miletix.news.refactoring.domain.INewsRepository
import de.miletix.news.refactoring.domain.SaveArticleUseCase
import de.miletix.news.refactoring.domain.SaveTopicUseCase
import de.miletix.news.refactoring.presentation.base.ScreenState
import de.miletix.news.refactoring.presentation.mynews.MyNewsViewModel
import de.miletix.news.refactoring.presentation.mynews.ViewModelMapper
import de.miletix.news.refactoring.presentation.mynews.views.MyNewsAdapter
import de.miletix.ultimate.R

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import retrofit2.Response

import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class RefactoringRulesTest {

    @Test
    fun anAdPrecedesEveryTenthArticleAndRecommendationsFillEveryThirdSlot() {
        // Twenty-five articles; with no recommendations passed, the mapper only adds ads.
        val articles = (1..25).map { Article(title = "a$it") }
        val items = ViewModelMapper.fromEntityToViewModel(articles, null)
        // An ad opens the list and then follows every ten articles: ad at 0, articles at 1..10, ad
        // at 11, articles at 12..21, ad at 22, and the last five articles at 23..27.
        assertEquals(listOf(0, 11, 22), items.indices.filter { items[it] is MyNewsAdapter.ArticleAdsItem })
        // The articles survive in their order, with none lost or doubled among the ads.
        assertEquals(articles, items.filterIsInstance<MyNewsAdapter.ArticleItem>().map { it.article })

        // Four responses with distinct widget ids; the second (i == 1) holds no recommendation, so
        // it must not produce a row.
        val responses = (0..3).map { i ->
            OBRecommendationsResponse(OBRequest("u", "SDK_2${3 + i}"),
                if (i == 1) emptyList() else listOf(OBRecommendation("r$i", "s", "u", null, null)))
        }
        // Only the first eleven items are used: the leading ad and articles 1..10.
        val withRecs = ViewModelMapper.fromRecommendationToViewModel(items.take(11), responses)
        // Recommendations go to result positions 3, 6, 9 and 12 in response order. The empty
        // second response gives nothing, so position 6 holds an article while r2 and r3 still land
        // at 9 and 12.
        assertEquals(listOf(3 to "r0", 9 to "r2", 12 to "r3"), withRecs.withIndex()
            .filter { it.value is MyNewsAdapter.RecommendationItem }
            .map { it.index to (it.value as MyNewsAdapter.RecommendationItem).rec.content })
    }

    @Test
    fun searchFiltersTheSubCategoriesFetchedOnce() {
        val fetches = AtomicInteger()
        val service = object : ChipService {
            override suspend fun fetchNewsAsync(chipTopicsString: String, offset: Int, limit: Int) = TODO()
            override suspend fun fetchProducts(filter: Map<String, String>) = TODO()
            override suspend fun fetchCategories(filter: Map<String, String>): Response<TopListResponse> {
                fetches.incrementAndGet()
                // Three sub-categories of one parent, the full list that both searches filter.
                return Response.success(TopListResponse(listOf("Smartphones", "Notebooks", "Tablets").map {
                    TopListResponse.TopListResponseData(it, TopListCategory(name = it, parentId = "p"))
                }))
            }
        }
        val repository = TopListRepository(TopListDataSource(service))

        // The search ignores case and matches inside a name, so BOOK finds only Notebooks; waiting
        // for SUCCESS skips any loading state.
        val first = last(repository.getAllSubCategories("BOOK")) { it.status == Resource.Status.SUCCESS }
        assertEquals(listOf("Notebooks"), first.data?.map { it.name })
        // Accepting the first value shows that the second search answers at once from the kept
        // list; Tablets is the only name containing ta.
        val second = last(repository.getAllSubCategories("ta")) { true }
        assertEquals(listOf("Tablets"), second.data?.map { it.name })
        // One fetch serves both searches, because the list is kept after the first.
        assertEquals(1, fetches.get())
    }

    @Test
    fun articlesOfNoSelectedTopicFailWithEmptyTopicsAndATopicIsAskedDirectly() = runBlocking {
        // Records each topic string the use case passes to the repository, in call order.
        val asked = mutableListOf<String>()
        val repository = object : INewsRepository {
            var topics = ""
            override suspend fun getMyArticlesByTopic(topicString: String): Result<List<Article>> {
                asked += topicString
                return Success(emptyList())
            }
            override suspend fun getMyTopics() = Success(topics)
            override suspend fun saveArticle(article: Article) = TODO()
            override suspend fun getTopicByName(topicName: String) = TODO()
            override suspend fun saveTopic(param: SaveTopicUseCase.Params) = TODO()
            override suspend fun getRecommendations(urlForWidget: String) = TODO()
        }
        val useCase = GetArticlesUseCase(repository)
        // With no stored topics the use case fails with EmptyTopicsException and never asks for
        // articles, since asked ends with only two entries.
        assertTrue((useCase.execute(null) as Failure).throwable is GetArticlesUseCase.EmptyTopicsException)
        repository.topics = "foto,handy,"
        // With a null topic the stored topic string is passed on unchanged, trailing comma
        // included.
        useCase.execute(null)
        // A named topic is asked for directly, in place of the stored ones.
        useCase.execute("tests")
        assertEquals(listOf("foto,handy,", "tests"), asked)
    }

    @Test
    fun articlesStayShownAsContentWhenTheirRecommendationsFail() {
        var recommendationsAsked = false
        val repository = object : INewsRepository {
            override suspend fun getMyArticlesByTopic(topicString: String): Result<List<Article>> =
                Success(listOf(Article(title = "a1")))
            // Answers in a later main-looper task, as the app's repository does (it reads on another thread).
            override suspend fun getMyTopics(): Result<String> {
                yield()
                return Success("foto,")
            }
            override suspend fun saveArticle(article: Article) = TODO()
            override suspend fun getTopicByName(topicName: String) = TODO()
            override suspend fun saveTopic(param: SaveTopicUseCase.Params) = TODO()
            override suspend fun getRecommendations(urlForWidget: String): Result<List<OBRecommendationsResponse>> {
                recommendationsAsked = true
                return Failure(IllegalStateException("no recommendations"))
            }
        }
        // One stub serves every use case, so articles succeed and recommendations fail within the
        // same view model.
        val viewModel = MyNewsViewModel(GetArticlesUseCase(repository), GetRecommendationsUseCase(repository),
            SaveArticleUseCase(repository), SaveTopicUseCase(repository), repository)
        // Keeps articles observed for the rest of the test so its value is set and kept while the
        // test waits.
        viewModel.articles.observeForever { }
        // Waiting for the recommendation request makes sure the failure has happened before the
        // state is checked.
        await { recommendationsAsked }
        // The failed recommendations leave the state at Content, not an error.
        assertEquals(ScreenState.Content, viewModel.state.value)
        assertEquals(listOf("a1"), viewModel.articles.value!!.filterIsInstance<MyNewsAdapter.ArticleItem>().map { it.article.title })

        // The article has no date; its row shows it without one.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        // The adapter gets the view model's current list directly; its callbacks are no-ops here.
        list.adapter = MyNewsAdapter(viewModel, {}, {}, {}, false).apply { submitList(viewModel.articles.value) }
        // Waits for a laid-out row whose title view shows a1, which needs the binding of an
        // article without a date to complete.
        await { rows(list).any { it.findViewById<TextView>(R.id.article_title)?.text == "a1" } }
    }

    /** The value that the LiveData holds once done(value) holds for it. */
    private fun <T> last(liveData: LiveData<T>, done: (T) -> Boolean): T {
        // Observing forever keeps the LiveData active until the test ends; a value computed only
        // while active would otherwise never be set.
        liveData.observeForever { }
        // A null value, or one for which done is false, keeps the loop running.
        await { liveData.value?.let(done) == true }
        return liveData.value!!
    }
}
