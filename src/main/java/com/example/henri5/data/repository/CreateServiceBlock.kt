/*
 * A suspend function object that ignores its scope and succeeds with the exact Service it was
 * built with.
 */
package com.example.henri5.data.repository

import com.example.henri5.data.model.Service
import kotlinx.coroutines.CoroutineScope

internal class CreateServiceBlock(
    private val service: Service
) : suspend (CoroutineScope) -> Result<Service> {
    override suspend fun invoke(scope: CoroutineScope): Result<Service> =
        Result.success(service)
}
