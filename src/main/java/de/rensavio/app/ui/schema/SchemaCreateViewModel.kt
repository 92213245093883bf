/*
 * Holds the form fields for a new task schema as Compose state. On save, it turns them into a
 * TaskSchemaRequest and sends it to the schema API. repeatType decides which of weekly, monthly or
 * days feeds the recurrence, and the other lists are ignored. isSubmitting and error are written
 * only by save.
 */
package de.rensavio.app.ui.schema

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.TaskSchemaRequest
import de.rensavio.app.data.TaskSchemaStatus
import de.rensavio.app.data.TaskStatus
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray

class SchemaCreateViewModel : ViewModel() {
    var name by mutableStateOf("")
    var status by mutableStateOf(TaskSchemaStatus.active)
    var taskStatus by mutableStateOf(TaskStatus.active)
    var repeatType by mutableStateOf("none")
    var date by mutableStateOf("")
    var start by mutableStateOf("")
    var end by mutableStateOf("")
    /**
     * Seven flags, shared by the weekly, 2week and 4week recurrence types.
     */
    var weekly by mutableStateOf(List(7) { false })
    /**
     * Thirty-one flags, used only when repeatType is monthly.
     */
    var monthly by mutableStateOf(List(31) { false })
    var days by mutableStateOf(emptyList<String>())
    var isSubmitting by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    fun save(onSuccess: () -> Unit) {
        viewModelScope.launch {
            isSubmitting = true
            error = null
            try {
                ApiClient.schemaApi.create(buildRequest())
                // onSuccess runs only after create returns without throwing; an exception thrown
                // by onSuccess itself is also caught and shown as error.
                onSuccess()
            } catch (e: Exception) {
                error = e.message
            } finally {
                isSubmitting = false
            }
        }
    }

    private fun buildRequest(): TaskSchemaRequest {
        // The recurrence is a one-key JSON object named after the repeat type. For example, weekly
        // with only the first flag set becomes
        // {"weekly":[true,false,false,false,false,false,false]}. For days, blank entries are
        // dropped first, and "none" or any unlisted value gives null.
        val recurrence = when (repeatType) {
            "daily"   -> JsonObject(mapOf("daily" to JsonPrimitive(true)))
            "weekly"  -> JsonObject(mapOf("weekly" to buildJsonArray { weekly.forEach { add(JsonPrimitive(it)) } }))
            "2week"   -> JsonObject(mapOf("2week" to buildJsonArray { weekly.forEach { add(JsonPrimitive(it)) } }))
            "4week"   -> JsonObject(mapOf("4week" to buildJsonArray { weekly.forEach { add(JsonPrimitive(it)) } }))
            "monthly" -> JsonObject(mapOf("monthly" to buildJsonArray { monthly.forEach { add(JsonPrimitive(it)) } }))
            "days"    -> JsonObject(mapOf("days" to buildJsonArray { days.filter { d -> d.isNotBlank() }.forEach { add(JsonPrimitive(it)) } }))
            else      -> null
        }
        // date is sent only when repeatType is "none", while start and end are sent for any other
        // repeatType; blank strings become null in every case.
        return TaskSchemaRequest(
            name = name,
            status = status,
            taskStatus = taskStatus,
            date = if (repeatType == "none" && date.isNotBlank()) date else null,
            repeat = recurrence,
            start = if (repeatType != "none" && start.isNotBlank()) start else null,
            end = if (repeatType != "none" && end.isNotBlank()) end else null
        )
    }
}
