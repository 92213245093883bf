/*
 * Holds the edit form for one task as Compose state, fills it from the task API and sends it back.
 * Statuses for the picker are fetched once at creation, independently of load. The screen calls
 * load with the task id, edits name, date and status directly, then calls update. Failures from
 * load and update surface as the exception message in error.
 */
package de.rensavio.app.ui.task

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.Task
import de.rensavio.app.data.TaskRequest
import de.rensavio.app.data.TaskStatus
import kotlinx.coroutines.launch

class TaskEditViewModel : ViewModel() {

    var name   by mutableStateOf("")
    var date   by mutableStateOf("")
    var status by mutableStateOf(TaskStatus.active)

    var availableStatuses by mutableStateOf<List<TaskStatus>>(emptyList())
        private set
    var isLoading    by mutableStateOf(false); private set
    var isSubmitting by mutableStateOf(false); private set
    var error        by mutableStateOf<String?>(null); private set

    init {
        viewModelScope.launch {
            // If the fetch fails, the list stays empty and error is not set.
            availableStatuses = try { ApiClient.taskApi.statuses() } catch (_: Exception) { emptyList() }
        }
    }

    fun load(id: Int) {
        viewModelScope.launch {
            isLoading = true; error = null
            try {
                val task = ApiClient.taskApi.get(id)
                applyTask(task)
            } catch (e: Exception) { error = e.message }
            finally { isLoading = false }
        }
    }

    fun update(id: Int, onSuccess: () -> Unit) {
        viewModelScope.launch {
            isSubmitting = true; error = null
            try {
                ApiClient.taskApi.update(id, TaskRequest(
                    name   = name,
                    date   = if (date.isBlank()) null else date,
                    status = status
                ))
                // Runs only after the server call returns without throwing, so a failed save
                // leaves the user on the form with error set.
                onSuccess()
            } catch (e: Exception) { error = e.message }
            finally { isSubmitting = false }
        }
    }

    private fun applyTask(task: Task) {
        name   = task.name
        // Keeps the first ten characters, dropping any time suffix from a longer timestamp string.
        // A null date becomes "", which update sends back as null.
        date   = task.date?.take(10) ?: ""
        status = task.status
    }
}
