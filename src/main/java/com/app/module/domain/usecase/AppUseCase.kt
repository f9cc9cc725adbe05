/*
 * Groups the remote and local use cases into one injectable value.
 */
package com.app.module.domain.usecase

data class AppUseCase(
    val remoteUseCase: RemoteUseCase,
    val localUseCase: LocalUseCase
)
