/*
 * Declares a source that turns an OBRequest into observable LiveData carrying a Resource-wrapped
 * OBRecommendation, which may be null.
 */
package de.miletix.news.refactoring.domain

import androidx.lifecycle.LiveData

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.FetchRecommendations.OBRequest

import de.miletix.news.refactoring.data.repository.utils.Resource

interface IRecommendationRepository {
    fun getRecommendationByRequest(
        request: OBRequest
    ): LiveData<Resource<OBRecommendation>?>
}
