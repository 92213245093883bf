package de.rensavio.app.ui.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import de.rensavio.app.data.Task
import de.rensavio.app.data.TaskStatus

/** Every task, each with a toggle and a delete that asks first. */
@Composable
fun TaskAllScreen(
    navController: NavController,
    viewModel: TaskAllViewModel = viewModel()
) {
    val deleteCandidate = remember { mutableStateOf<Int?>(null) }
    ReloadOnResume { viewModel.refresh() }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        val items = viewModel.tasks
        val content = remember(items, viewModel, navController) {
            TaskItemContent(items, viewModel, navController, deleteCandidate)
        }
        LazyColumn {
            items(
                count = items.size,
                // The server gives every task its id.
                key = ItemKeyOf({ (it as Task).id!! }, items),
                contentType = ItemContentTypeOf(NoContentType, items)
            ) { index -> with(content) { invoke(index) } }
        }
    }

    if (deleteCandidate.value != null) {
        AlertDialog(
            onDismissRequest = { deleteCandidate.value = null },
            text = { Text("Aufgabe löschen?") },
            confirmButton = { DeleteConfirmButton(viewModel, deleteCandidate)() },
            dismissButton = { TextButton(onClick = { deleteCandidate.value = null }) { Text("Abbrechen") } }
        )
    }
}

@Composable
fun TaskAllRow(task: Task, onToggle: () -> Unit, onClick: () -> Unit, onDeleteRequest: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = task.status == TaskStatus.done, onCheckedChange = { onToggle() })
        Column(modifier = Modifier.weight(1f)) {
            Text(task.name)
            task.date?.let { Text(formatDate(it), style = MaterialTheme.typography.bodySmall) }
        }
        IconButton(onClick = onDeleteRequest) { Icon(Icons.Default.Delete, contentDescription = "Löschen") }
    }
}
