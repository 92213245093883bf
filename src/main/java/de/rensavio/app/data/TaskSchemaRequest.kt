package de.rensavio.app.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Request body for a task schema.
 *
 * `repeat` is passed as a raw [JsonObject].
 */
@Serializable
data class TaskSchemaRequest(
    val name: String,
    val status: TaskSchemaStatus = TaskSchemaStatus.active,
    val taskStatus: TaskStatus = TaskStatus.active,
    val date: String? = null,
    val repeat: JsonObject? = null,
    val start: String? = null,
    val end: String? = null,
)
