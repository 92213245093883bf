/*
 * Schema status whose lowercase constant names are serialized unchanged, such as "active".
 */
package de.rensavio.app.data

import kotlinx.serialization.Serializable

@Serializable
enum class TaskSchemaStatus { active, inactive }
