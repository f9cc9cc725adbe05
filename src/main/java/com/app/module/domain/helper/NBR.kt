/*
 * Gives a Flow that first serves local data, may refresh it from remote, then relays the local
 * flow from then on.
 */
package com.app.module.domain.helper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

inline fun <ResultType, RequestType> networkBoundResource(
    crossinline fetchFromLocal: () -> Flow<ResultType>,
    crossinline shouldFetchFromRemote: (ResultType) -> Boolean = { true },
    crossinline fetchFromRemote: suspend () -> RequestType,
    crossinline saveRemoteData: suspend (RequestType) -> Unit
) =
    flow {
        // first() waits for one local emission; an empty local flow throws.
        val localData = fetchFromLocal().first()

        val resultFlow = if (shouldFetchFromRemote(localData)) {
            // Emitted before the network call, so the cached value may appear twice.
            emit(localData)
            try {
                val remoteData = fetchFromRemote()
                saveRemoteData(remoteData)
                fetchFromLocal()
            } catch (exception: Exception) {
                fetchFromLocal()
            }
        } else {
            fetchFromLocal()
        }
        emitAll(resultFlow)
    }
