/*
 * Serializable task record; id and date may be absent, and status defaults to active.
 */
package de.rensavio.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Task(
    val id: Int? = null,
    val name: String,
    val date: String? = null,
    val status: TaskStatus = TaskStatus.active
)
