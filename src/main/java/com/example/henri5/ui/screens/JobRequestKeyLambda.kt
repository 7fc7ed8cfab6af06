/*
 * Maps a list index to a key by applying the key function to the request at that index.
 */
package com.example.henri5.ui.screens

import com.example.henri5.data.model.JobRequest

internal class JobRequestKeyLambda(
    private val key: (JobRequest) -> Any,
    private val items: List<JobRequest>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
