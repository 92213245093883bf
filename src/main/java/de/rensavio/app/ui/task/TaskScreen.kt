package de.rensavio.app.ui.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import de.rensavio.app.data.TaskStatus

/** The current tasks under their date headings. */
@Composable
fun TaskScreen(
    navController: NavController,
    viewModel: TaskListViewModel = viewModel()
) {
    ReloadOnResume { viewModel.refresh() }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedButton(onClick = { navController.navigate("tasks/all") }) { Text("Alle") }
            OutlinedButton(onClick = { navController.navigate("schemas") }) { Text("Schemas") }
        }
        Row(
            modifier = Modifier.toggleable(value = viewModel.showDone, onValueChange = { viewModel.toggleShowDone() }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Switch(checked = viewModel.showDone, onCheckedChange = null)
            Text("Erledigte zeigen", modifier = Modifier.padding(start = 8.dp))
        }
        if (viewModel.isLoading) Text("Lädt…")
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        LazyColumn {
            viewModel.groupedTasks.forEach { (date, tasks) ->
                item { Text(date, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp)) }
                items(tasks) { task ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = NavigateToTaskAction(task, navController)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(
                            checked = task.status == TaskStatus.done,
                            onCheckedChange = { task.id?.let { viewModel.toggle(it) } }
                        )
                        Text(task.name)
                    }
                }
            }
        }
    }
}
