package de.rensavio.app.ui.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import de.rensavio.app.ui.schema.TaskStatusDropdown

@Composable
fun TaskEditScreen(
    navController: NavController,
    id: Int,
    viewModel: TaskEditViewModel = viewModel()
) {
    LaunchedEffect(id) { viewModel.load(id) }

    if (viewModel.isLoading) {
        Text("Lädt…", modifier = Modifier.padding(16.dp)); return
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedTextField(
            value = viewModel.name,
            onValueChange = { viewModel.name = it },
            label = { Text("Name") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        DatePickerField(label = "Datum", value = viewModel.date, onValueChange = { viewModel.date = it })
        TaskStatusDropdown(
            value = viewModel.status,
            onValueChange = { viewModel.status = it },
            options = viewModel.availableStatuses
        )

        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(
                onClick = { viewModel.update(id) { navController.popBackStack() } },
                enabled = !viewModel.isSubmitting
            ) { Text("Speichern") }
            OutlinedButton(onClick = { navController.popBackStack() }) { Text("Abbrechen") }
        }
    }
}
