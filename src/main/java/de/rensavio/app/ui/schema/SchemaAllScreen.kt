package de.rensavio.app.ui.schema

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import de.rensavio.app.ui.task.ReloadOnResume

@Composable
fun SchemaAllScreen(
    navController: NavController,
    viewModel: SchemaAllViewModel = viewModel()
) {
    ReloadOnResume { viewModel.refresh() }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = { navController.navigate("schemas/create") }) { Text("Neues Schema") }
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        LazyColumn {
            items(viewModel.schemas) { schema ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { schema.id?.let { navController.navigate("schemas/$it") } },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(schema.name, modifier = Modifier.weight(1f))
                    IconButton(onClick = { schema.id?.let { viewModel.delete(it) } }) {
                        Icon(Icons.Default.Delete, contentDescription = "Löschen")
                    }
                }
                HorizontalDivider()
            }
        }
    }
}
