/*
 * Keeps the list of task schemas for a Compose screen. It loads the list from the schema API when
 * created and on demand, and deletes a schema on the server before dropping it from the local
 * list. The list, loading flag and last error are Compose state with private setters, so only
 * these coroutines change them.
 */
package de.rensavio.app.ui.schema

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.TaskSchema
import kotlinx.coroutines.launch

class SchemaAllViewModel : ViewModel() {
    var schemas by mutableStateOf<List<TaskSchema>>(emptyList())
        private set
    var isLoading by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    /**
     * The first load starts as soon as the view model is created.
     */
    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            isLoading = true
            // Each refresh clears the previous error, and a failure stores the exception's
            // message, which may itself be null.
            error = null
            try {
                schemas = ApiClient.schemaApi.list()
            } catch (e: Exception) {
                error = e.message
            } finally {
                isLoading = false
            }
        }
    }

    fun delete(id: Int) {
        viewModelScope.launch {
            try {
                ApiClient.schemaApi.delete(id)
                // The local list is filtered only after the remote delete returns without
                // throwing, so a failed delete leaves the schema shown; delete never touches
                // isLoading.
                schemas = schemas.filter { it.id != id }
            } catch (e: Exception) {
                error = e.message
            }
        }
    }
}
