/*
 * Loads content for a Base item from the repository and exposes each emitted string through a
 * StateFlow that starts as an empty string.
 */
package com.norvotia.voa.ui.presenter.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.module.data.di.Data
import com.app.module.domain.model.Base
import com.app.module.domain.repository.AppRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ContentViewModel(
    private val repository: AppRepository = Data.repository
) : ViewModel() {
    private val _state = MutableStateFlow("")
    val state: StateFlow<String> = _state

    /**
     * Each call starts a separate collection in viewModelScope, which is cancelled when the
     * ViewModel is cleared.
     */
    fun getContentWithId(item: Base) = viewModelScope.launch {
        repository.loadContentWithItem(item).collect {
            _state.value = it
        }
    }
}
