/*
 * Keeps one lazily built Search instance for the whole app to share.
 */
package com.norvotia.voa.di

import com.norvotia.voa.helper.Search

object AppModule {

    /**
     * Created on first read; Kotlin's default lazy is synchronized, so concurrent first reads
     * still get one instance.
     */
    val search by lazy { Search() }
}
