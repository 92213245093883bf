/*
 * Edits an existing schema through a form whose state lives in a SchemaEditViewModel. The screen
 * asks the view model to load the record for schemaId and shows a placeholder while loading. After
 * that, it binds each field both ways to a view-model property. The repeat type decides which date
 * and selector fields appear. Saving hands update the schemaId and a callback that pops the back
 * stack, while cancelling pops it right away without saving.
 */
package de.rensavio.app.ui.schema

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import de.rensavio.app.ui.task.DatePickerField

@Composable
fun SchemaEditScreen(
    navController: NavController,
    schemaId: Int,
    viewModel: SchemaEditViewModel = viewModel()
) {
    // Keyed on schemaId, so load runs when the screen enters composition and again only if the id
    // changes, not on every recomposition.
    LaunchedEffect(schemaId) { viewModel.load(schemaId) }

    if (viewModel.isLoading) {
        // The early return skips the whole form while isLoading is true, and the form is drawn
        // once isLoading turns false and the screen recomposes.
        Text("Lädt…", modifier = Modifier.padding(16.dp)); return
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        OutlinedTextField(
            value = viewModel.name,
            onValueChange = { viewModel.name = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Name") },
            singleLine = true
        )

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            SchemaStatusDropdown(
                value = viewModel.status,
                onValueChange = { viewModel.status = it },
                modifier = Modifier.weight(1f)
            )
            TaskStatusDropdown(
                value = viewModel.taskStatus,
                onValueChange = { viewModel.taskStatus = it },
                modifier = Modifier.weight(1f)
            )
        }

        RepeatTypeDropdown(
            selectedValue = viewModel.repeatType,
            onValueChange = { viewModel.repeatType = it }
        )

        // Only "none" shows a single date. For example, "weekly" shows the weekday selector plus
        // start and end dates, while "days" shows only the days selector.
        if (viewModel.repeatType == "none") {
            DatePickerField(value = viewModel.date, onValueChange = { viewModel.date = it }, label = "Datum")
        }
        if (viewModel.repeatType in listOf("weekly", "2week", "4week")) {
            WeekdaySelector(selected = viewModel.weekly, onSelectedChange = { viewModel.weekly = it })
        }
        if (viewModel.repeatType == "days") {
            DaysSelector(selected = viewModel.days, onSelectedChange = { viewModel.days = it })
        }
        if (viewModel.repeatType == "monthly") {
            MonthdaySelector(selected = viewModel.monthly, onSelectedChange = { viewModel.monthly = it })
        }

        // Start and end dates appear for every repeat type except "none" and "days". Values of
        // hidden fields are not cleared here, so they stay in the view model.
        if (viewModel.repeatType !in listOf("none", "days")) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                DatePickerField(
                    value = viewModel.start,
                    onValueChange = { viewModel.start = it },
                    label = "Start",
                    modifier = Modifier.weight(1f)
                )
                DatePickerField(
                    value = viewModel.end,
                    onValueChange = { viewModel.end = it },
                    label = "Ende",
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // Shown only when the view model holds a non-null error message.
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Disabled while a submit is running or the name is blank, such as a name made only of
            // spaces.
            Button(
                onClick = { viewModel.update(schemaId) { navController.popBackStack() } },
                enabled = !viewModel.isSubmitting && viewModel.name.isNotBlank()
            ) {
                Text("Ändern")
            }
            OutlinedButton(onClick = { navController.popBackStack() }) {
                Text("Abbrechen")
            }
        }
    }
}
