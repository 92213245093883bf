/*
 * Task update payload: like Task but without id, status defaulting to active.
 */
package de.rensavio.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TaskRequest(
    val name: String,
    val date: String? = null,
    val status: TaskStatus = TaskStatus.active
)
