/*
 * Backs a news screen: it loads articles, optionally for one topic, then merges recommendations
 * into them, and tracks one topic with its subscription state. Reading articles the first time
 * starts the load unless isChannel is set. Only a successful article load goes on to fetch
 * recommendations, which are combined with the list already held. getTopicByName fills topicData,
 * and that drives topicDataSubscribed. The subscribe and unsubscribe calls overwrite
 * topicDataSubscribed once a save succeeds.
 */
package de.miletix.news.refactoring.presentation.mynews

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import de.miletix.news.adapter.ListItem
import de.miletix.news.models.TopicData
import de.miletix.news.refactoring.data.model.article.Article
import de.miletix.news.refactoring.domain.GetArticlesUseCase
import de.miletix.news.refactoring.domain.GetRecommendationsUseCase
import de.miletix.news.refactoring.domain.INewsRepository
import de.miletix.news.refactoring.domain.SaveArticleUseCase
import de.miletix.news.refactoring.domain.SaveTopicUseCase
import de.miletix.news.refactoring.presentation.base.BaseViewModel
import de.miletix.news.refactoring.presentation.base.ScreenState
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.refactoring.utils.ClogE

import kotlinx.coroutines.launch

class MyNewsViewModel(
    private val getArticlesUseCase: GetArticlesUseCase,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val saveArticlesUseCase: SaveArticleUseCase,
    private val saveTopicUseCase: SaveTopicUseCase,
    private val newsRepository: INewsRepository
) : BaseViewModel() {

    /**
     * Read only once, when articles is first accessed, so it must be set before that access to
     * stop the automatic load.
     */
    var isChannel = false

    val topicData: MutableLiveData<TopicData> = liveData<TopicData> { } as MutableLiveData<TopicData>

    // Subscription state follows the selection flag of the current topic
    val topicDataSubscribed: MutableLiveData<TopicSubscribed> =
        Transformations.map(topicData) { topic: TopicData -> TopicSubscribed(topic.selected) } as MutableLiveData<TopicSubscribed>

    /**
     * The initializer only launches the load; results reach the list later through assignments to
     * value.
     */
    val articles: MutableLiveData<List<ListItem>> by lazy {
        MutableLiveData<List<ListItem>>().apply {
            if (!isChannel) {
                loadArticles()
            }
        }
    }

    fun loadArticles(topic: String? = null) {
        Clog(javaClass.simpleName, "Loading articles")

        viewModelScope.launch {
            // The same topic, possibly null, goes to both the use case and the mapper, so the list
            // is built for the requested topic.
            getArticlesUseCase.execute(topic).handleResult(
                onSuccess = {
                    articles.value = ViewModelMapper.fromEntityToViewModel(it, topic)
                    state.value = ScreenState.Content
                    loadRecommendations()
                },
                onFailure = { throwable ->
                    if (throwable is GetArticlesUseCase.EmptyTopicsException) {
                        // An empty topic set is an expected outcome, so it shows the empty state
                        // and is not logged as an error.
                        state.value = ScreenState.Empty
                    } else {
                        state.value = ScreenState.Failure
                        ClogE(
                            javaClass.simpleName, "Couldn't fetch articles: ${throwable.localizedMessage}"
                        )
                    }
                }
            )
        }
    }

    /**
     * Queries by the current topicData name, not by the topic passed to loadArticles, so the name
     * is null until a topic has been loaded.
     */
    private fun loadRecommendations() {
        Clog(javaClass.simpleName, "Loading recommendation")

        viewModelScope.launch {
            getRecommendationsUseCase.execute(topicData.value?.name).handleResult(
                onSuccess = {
                    articles.value?.let { articles ->
                        this@MyNewsViewModel.articles.value =
                            ViewModelMapper.fromRecommendationToViewModel(articles, it)
                        // If articles holds no value yet, the recommendations are dropped and the
                        // state stays unchanged.
                        state.value = ScreenState.Content
                        Clog(
                            javaClass.simpleName, "Successfully fetched recommendations"
                        )
                    }
                },
                // The articles stay shown as content without recommendations.
                onFailure = { }
            )
        }
    }

    /**
     * Neither outcome of the save changes the list or the screen state.
     */
    fun onFavoriteClicked(article: Article) {
        Clog(javaClass.simpleName, "Favorite clicked for article with title: ${article.title}")

        viewModelScope.launch {
            saveArticlesUseCase.execute(article).handleResult(
                onSuccess = {},
                onFailure = { }
            )
        }
    }

    /**
     * A null result leaves the current topic in place. A non-null one also triggers a new mapped
     * value in topicDataSubscribed.
     */
    fun getTopicByName(topicName: String) {
        viewModelScope.launch {
            newsRepository.getTopicByName(topicName).handleResult(
                onSuccess = {
                    it?.let { data -> topicData.value = data }
                },
                onFailure = {}
            )
        }
    }

    /**
     * Does nothing if no topic is loaded. On success, modified becomes true, which sets this value
     * apart from the ones mapped from the topic's selected flag.
     */
    fun subscribeOnTopic() {
        topicData.value?.let { topicData ->
            Clog(javaClass.simpleName, "Saving topic ${this.topicData.value?.title}")

            viewModelScope.launch {
                saveTopicUseCase.execute(SaveTopicUseCase.Params(topicData, true)).handleResult(
                    onSuccess = {
                        topicDataSubscribed.value = TopicSubscribed(true, true)
                    },
                    onFailure = { }
                )
            }
        }
    }

    /**
     * Mirrors subscribeOnTopic with false. A failed save leaves the previous subscription value in
     * place.
     */
    fun unsubscribeOnTopic() {
        topicData.value?.let { topicData ->
            Clog(javaClass.simpleName, "Saving topic ${this.topicData.value?.title}")

            viewModelScope.launch {
                saveTopicUseCase.execute(SaveTopicUseCase.Params(topicData, false)).handleResult(
                    onSuccess = {
                        topicDataSubscribed.value = TopicSubscribed(false, true)
                    },
                    onFailure = { }
                )
            }
        }
    }

    /**
     * modified keeps its default of false when derived from topicData. It is true only after a
     * user-triggered save has succeeded.
     */
    data class TopicSubscribed(
        val subscribed: Boolean,
        val modified: Boolean = false
    )
}
