/*
 * Builds one task-list row from an index. It looks up the task, wires the toggle, navigation and
 * delete-request actions to it, and draws a divider below. The delete request only sets
 * deleteCandidate; DeleteConfirmButton performs the actual delete.
 */
package de.rensavio.app.ui.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import de.rensavio.app.data.Task

/** Inhalt einer Aufgaben-Zeile: [TaskAllRow] + Divider. */
class TaskItemContent(
    private val items: List<Task>,
    private val viewModel: TaskAllViewModel,
    private val navController: NavController,
    private val deleteCandidate: MutableState<Int?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val task = items[index]
        // Each action is remembered with the task as a key, so a row gets new actions only when
        // its task or their dependency changes.
        TaskAllRow(
            task = task,
            onToggle = remember(task, viewModel) { ToggleTaskAction(task, viewModel) },
            onClick = remember(task, navController) { NavigateToTaskAction(task, navController) },
            onDeleteRequest = remember(task) { SetDeleteCandidateAction(task, deleteCandidate) },
        )
        HorizontalDivider()
    }
}
