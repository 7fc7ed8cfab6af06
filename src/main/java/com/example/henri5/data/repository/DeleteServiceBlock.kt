/*
 * A suspend function object that ignores its scope and always succeeds with Unit.
 */
package com.example.henri5.data.repository

import kotlinx.coroutines.CoroutineScope

internal class DeleteServiceBlock : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> =
        Result.success(Unit)
}
