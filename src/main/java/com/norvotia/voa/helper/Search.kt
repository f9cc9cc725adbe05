/*
 * Holds a search query as an injectable state flow, initially empty.
 */
package com.norvotia.voa.helper

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class Search @Inject constructor() {

    var query = MutableStateFlow("")

}
