/*
 * Holds the editable Compose state for one task schema and moves it to and from the server. load
 * fetches a schema by id and spreads it over the form fields through applySchema. update turns
 * those fields back into a TaskSchemaRequest through buildRequest and sends it. The repeat rule is
 * kept as repeatType plus three lists, and only the list matching repeatType is read or written.
 * isLoading, isSubmitting and error can be set only from inside this class.
 */
package de.rensavio.app.ui.schema

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.TaskSchema
import de.rensavio.app.data.TaskSchemaRequest
import de.rensavio.app.data.TaskSchemaStatus
import de.rensavio.app.data.TaskStatus
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class SchemaEditViewModel : ViewModel() {
    var name by mutableStateOf("")
    var status by mutableStateOf(TaskSchemaStatus.active)
    var taskStatus by mutableStateOf(TaskStatus.active)
    var repeatType by mutableStateOf("none")
    var date by mutableStateOf("")
    var start by mutableStateOf("")
    var end by mutableStateOf("")
    /**
     * Seven flags shared by the "weekly", "2week" and "4week" modes; the mode decides which JSON
     * key they go under.
     */
    var weekly by mutableStateOf(List(7) { false })
    var monthly by mutableStateOf(List(31) { false })
    /**
     * Free-text entries for the "days" mode; blank entries are dropped when the request is built.
     */
    var days by mutableStateOf(emptyList<String>())

    var isLoading by mutableStateOf(false)
        private set
    var isSubmitting by mutableStateOf(false)
        private set
    /**
     * Holds the message of the last failed load or update, and each new call clears it first; it
     * can still be null after a failure whose exception has no message.
     */
    var error by mutableStateOf<String?>(null)
        private set

    /**
     * If fetching or parsing throws, the form keeps its previous values and only error changes.
     */
    fun load(id: Int) {
        viewModelScope.launch {
            isLoading = true
            error = null
            try {
                val schema = ApiClient.schemaApi.get(id)
                applySchema(schema)
            } catch (e: Exception) {
                error = e.message
            } finally {
                isLoading = false
            }
        }
    }

    fun update(id: Int, onSuccess: () -> Unit) {
        viewModelScope.launch {
            isSubmitting = true
            error = null
            try {
                ApiClient.schemaApi.update(id, buildRequest())
                // Called only when the server call returned without throwing, and it runs inside
                // the launched coroutine.
                onSuccess()
            } catch (e: Exception) {
                error = e.message
            } finally {
                isSubmitting = false
            }
        }
    }

    private fun applySchema(s: TaskSchema) {
        name = s.name
        status = s.status
        taskStatus = s.taskStatus
        // Keeps at most the first ten characters, and a null value becomes an empty string so the
        // text fields always get a String.
        date = s.date?.take(10) ?: ""
        start = s.start?.take(10) ?: ""
        end = s.end?.take(10) ?: ""

        val repeat = s.repeat
        // The first key that matches wins, so a map holding both "daily" and "weekly" becomes
        // "daily". A map with none of these keys runs no branch and leaves the old repeat state in
        // place.
        when {
            repeat == null -> {
                repeatType = "none"
                weekly = List(7) { false }
                monthly = List(31) { false }
                days = emptyList()
            }
            repeat.containsKey("daily") -> {
                repeatType = "daily"
                weekly = List(7) { false }
                monthly = List(31) { false }
                days = emptyList()
            }
            repeat.containsKey("weekly") -> {
                repeatType = "weekly"
                // The list takes the server array's length, which is not checked against seven; a
                // non-boolean element throws, and load then reports it.
                weekly = repeat["weekly"]!!.jsonArray.map { it.jsonPrimitive.boolean }
                monthly = List(31) { false }
                days = emptyList()
            }
            repeat.containsKey("2week") -> {
                repeatType = "2week"
                weekly = repeat["2week"]!!.jsonArray.map { it.jsonPrimitive.boolean }
                monthly = List(31) { false }
                days = emptyList()
            }
            repeat.containsKey("4week") -> {
                repeatType = "4week"
                weekly = repeat["4week"]!!.jsonArray.map { it.jsonPrimitive.boolean }
                monthly = List(31) { false }
                days = emptyList()
            }
            repeat.containsKey("monthly") -> {
                repeatType = "monthly"
                weekly = List(7) { false }
                monthly = repeat["monthly"]!!.jsonArray.map { it.jsonPrimitive.boolean }
                days = emptyList()
            }
            repeat.containsKey("days") -> {
                repeatType = "days"
                weekly = List(7) { false }
                monthly = List(31) { false }
                // A JSON null element turns into an empty string here, and buildRequest later
                // drops it as blank.
                days = repeat["days"]!!.jsonArray.map {
                    it.jsonPrimitive.contentOrNull ?: ""
                }
            }
        }
    }

    private fun buildRequest(): TaskSchemaRequest {
        // For "none" or any unrecognised repeatType, no branch matches and repeat is sent as null.
        val repeatJson = when (repeatType) {
            "daily" -> buildJsonObject { put("daily", JsonPrimitive(true)) }
            "weekly" -> buildJsonObject {
                put("weekly", buildJsonArray { weekly.forEach { add(JsonPrimitive(it)) } })
            }
            "2week" -> buildJsonObject {
                put("2week", buildJsonArray { weekly.forEach { add(JsonPrimitive(it)) } })
            }
            "4week" -> buildJsonObject {
                put("4week", buildJsonArray { weekly.forEach { add(JsonPrimitive(it)) } })
            }
            "monthly" -> buildJsonObject {
                put("monthly", buildJsonArray { monthly.forEach { add(JsonPrimitive(it)) } })
            }
            "days" -> buildJsonObject {
                put("days", buildJsonArray {
                    days.filter { it.isNotBlank() }.forEach { add(JsonPrimitive(it)) }
                })
            }
            else -> null
        }
        // The date is sent only for a one-off schema, while start and end are sent only for a
        // repeating one, and blank strings become null. For example, with repeatType "weekly" and
        // a non-blank date, date is null and start is sent if it is filled in.
        return TaskSchemaRequest(
            name = name,
            status = status,
            taskStatus = taskStatus,
            date = if (repeatType == "none" && date.isNotBlank()) date else null,
            repeat = repeatJson,
            start = if (repeatType != "none" && start.isNotBlank()) start else null,
            end = if (repeatType != "none" && end.isNotBlank()) end else null
        )
    }
}
