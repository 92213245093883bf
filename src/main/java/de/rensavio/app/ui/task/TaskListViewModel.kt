/*
 * Keeps the current task list for a list screen and derives what is shown from it. The list is
 * fetched on creation and on refresh. Toggling replaces one entry with the server's reply.
 * visibleTasks and groupedTasks are recomputed on every read from tasks and showDone, so they
 * follow both without separate storage.
 */
package de.rensavio.app.ui.task

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.Task
import de.rensavio.app.data.TaskStatus
import kotlinx.coroutines.launch

class TaskListViewModel : ViewModel() {

    var tasks    by mutableStateOf<List<Task>>(emptyList())
        private set
    var showDone by mutableStateOf(false)
    var isLoading by mutableStateOf(false)
        private set
    var error    by mutableStateOf<String?>(null)
        private set

    /**
     * With showDone false, tasks whose status is done are hidden.
     */
    val visibleTasks get() = if (showDone) tasks else tasks.filter { it.status != TaskStatus.done }

    /** Visible tasks grouped by formatted date, preserving list order. Tasks without a date use key "". */
    val groupedTasks: Map<String, List<Task>>
        get() = visibleTasks.groupBy { task ->
            task.date?.let { formatDate(it) } ?: ""
        }

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            isLoading = true; error = null
            // On failure, tasks keeps its previous contents.
            try { tasks = ApiClient.taskApi.list("current") }
            catch (e: Exception) { error = e.message }
            finally { isLoading = false }
        }
    }

    fun toggle(id: Int) {
        viewModelScope.launch {
            try {
                val updated = ApiClient.taskApi.toggle(id)
                // Swaps in the returned task at the same position. If no entry has that id, the
                // list is unchanged. isLoading is not touched here.
                tasks = tasks.map { if (it.id == id) updated else it }
            } catch (e: Exception) { error = e.message }
        }
    }

    fun toggleShowDone() { showDone = !showDone }
}
