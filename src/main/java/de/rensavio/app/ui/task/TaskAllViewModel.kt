/*
 * Keeps the task list in Compose state, fetched from the task API at creation and on refresh.
 * Toggle and delete call the API and then patch the local list; failures set error.
 */
package de.rensavio.app.ui.task

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.Task
import kotlinx.coroutines.launch

class TaskAllViewModel : ViewModel() {
    var tasks by mutableStateOf<List<Task>>(emptyList()); private set
    var isLoading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            isLoading = true
            // Clears the previous error so a successful reload leaves none shown.
            error = null
            try { tasks = ApiClient.taskApi.list() }
            catch (e: Exception) { error = e.message }
            finally { isLoading = false }
        }
    }

    fun toggle(id: Int) {
        viewModelScope.launch {
            try {
                val updated = ApiClient.taskApi.toggle(id)
                // Replaces only the matching task with the server's returned version, keeping list
                // order.
                tasks = tasks.map { if (it.id == id) updated else it }
            } catch (e: Exception) { error = e.message }
        }
    }

    fun delete(id: Int) {
        viewModelScope.launch {
            try {
                ApiClient.taskApi.delete(id)
                // Removal happens only after the API call succeeds; on failure the list stays.
                tasks = tasks.filter { it.id != id }
            } catch (e: Exception) { error = e.message }
        }
    }
}
