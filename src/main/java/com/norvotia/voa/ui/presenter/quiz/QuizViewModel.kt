/*
 * Holds quiz questions mapped to their answers for one table; state starts as an empty map and
 * each repository emission replaces it whole.
 */
package com.norvotia.voa.ui.presenter.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.module.data.di.Data
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Question
import com.app.module.domain.model.TABLE
import com.app.module.domain.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class QuizViewModel(
    private val repository: AppRepository = Data.repository
) : ViewModel() {

    private val _state = MutableStateFlow<Map<Question, List<Answer>>>(emptyMap())
    val state: StateFlow<Map<Question, List<Answer>>> = _state

    /**
     * Every call launches a new collector that later calls do not cancel, so flows for two tables
     * could both keep writing to state.
     */
    fun getQuestions(table: TABLE) = viewModelScope.launch {
        repository.getQuestions(table).collect { result ->
            _state.value = result
        }
    }
}
