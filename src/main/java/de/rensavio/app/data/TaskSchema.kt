/*
 * Serializable task schema record; every field but name has a default, so decoding needs only
 * name, and repeat stays as raw JSON.
 */
package de.rensavio.app.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class TaskSchema(
    val id: Int? = null,
    val name: String,
    val status: TaskSchemaStatus = TaskSchemaStatus.active,
    val taskStatus: TaskStatus = TaskStatus.active,
    val date: String? = null,
    val repeat: JsonObject? = null,
    val start: String? = null,
    val end: String? = null,
)
