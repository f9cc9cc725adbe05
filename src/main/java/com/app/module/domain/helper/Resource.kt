/*
 * Sealed result with three cases: Success sets data, Loading may carry data, and only Error sets
 * message.
 */
package com.app.module.domain.helper

sealed class Resource<T> private constructor(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T) : Resource<T>(data)
    class Loading<T>(data: T? = null) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)

}
