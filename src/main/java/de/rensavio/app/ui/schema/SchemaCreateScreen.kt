/*
 * A Compose form for creating a schema, in which every field reads from and writes straight back
 * to a SchemaCreateViewModel, so the model holds all form state and the screen only renders it.
 * The chosen repeat type decides which date or day selector appears and whether start and end
 * dates are shown. Saving hands the model a callback that pops the back stack, while cancelling
 * pops it directly.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import de.rensavio.app.ui.task.DatePickerField

@Composable
fun SchemaCreateScreen(
    navController: NavController,
    model: SchemaCreateViewModel = viewModel()
) {
    // Padding comes before verticalScroll, so the 16dp inset stays outside the scrolling content.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        OutlinedTextField(
            value = model.name,
            onValueChange = { model.name = it },
            label = { Text("Name") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both dropdowns take weight(1f), so they split the row width equally.
            SchemaStatusDropdown(
                value = model.status,
                onValueChange = { model.status = it },
                modifier = Modifier.weight(1f)
            )
            TaskStatusDropdown(
                value = model.taskStatus,
                onValueChange = { model.taskStatus = it },
                modifier = Modifier.weight(1f)
            )
        }

        RepeatTypeDropdown(selectedValue = model.repeatType, onValueChange = { model.repeatType = it })

        // There is no else branch, so a repeat type matching none of these strings shows no
        // selector at all.
        when {
            model.repeatType == "none" ->
                DatePickerField(
                    label = "Datum",
                    value = model.date,
                    onValueChange = { model.date = it }
                )

            // The three weekly variants share one WeekdaySelector and all write to model.weekly.
            model.repeatType in listOf("weekly", "2week", "4week") ->
                WeekdaySelector(
                    selected = model.weekly,
                    onSelectedChange = { model.weekly = it }
                )

            model.repeatType == "days" ->
                DaysSelector(
                    selected = model.days,
                    onSelectedChange = { model.days = it }
                )

            model.repeatType == "monthly" ->
                MonthdaySelector(
                    selected = model.monthly,
                    onSelectedChange = { model.monthly = it }
                )
        }

        // Start and end appear for every repeat type except "none" and "days", including any value
        // the when above does not match.
        if (model.repeatType !in listOf("none", "days")) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                DatePickerField(
                    label = "Start",
                    value = model.start,
                    onValueChange = { model.start = it },
                    modifier = Modifier.weight(1f)
                )
                DatePickerField(
                    label = "Ende",
                    value = model.end,
                    onValueChange = { model.end = it },
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // The error line is drawn only while model.error is non-null.
        model.error?.let {
            Text(text = it, color = MaterialTheme.colorScheme.error)
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The button is disabled during submission or while the name is blank, so a name of
            // only spaces cannot be saved.
            Button(
                enabled = !model.isSubmitting && model.name.isNotBlank(),
                onClick = { model.save { navController.popBackStack() } }
            ) {
                Text("Speichern")
            }
            // Cancel leaves the model untouched and just pops the back stack.
            OutlinedButton(onClick = { navController.popBackStack() }) {
                Text("Abbrechen")
            }
        }
    }
}
