/*
 * Task status serialized by constant name; TaskSchemaRequest defaults its taskStatus to active.
 */
package de.rensavio.app.data

import kotlinx.serialization.Serializable

@Serializable
enum class TaskStatus { active, done, inactive, past }
