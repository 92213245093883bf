package de.rensavio.app.ui.schema

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import de.rensavio.app.data.TaskSchemaStatus
import de.rensavio.app.data.TaskStatus

/** The repeat keys that the schema view models encode, with their German words. */
private val repeatTypes = linkedMapOf(
    "none" to "Keine",
    "daily" to "Täglich",
    "weekly" to "Wöchentlich",
    "2week" to "Alle 2 Wochen",
    "4week" to "Alle 4 Wochen",
    "monthly" to "Monatlich",
    "days" to "Einzelne Tage",
)

private fun TaskStatus.word() = when (this) {
    TaskStatus.active -> "Aktiv"
    TaskStatus.done -> "Erledigt"
    TaskStatus.inactive -> "Inaktiv"
    TaskStatus.past -> "Vergangen"
}

@Composable
fun SchemaStatusDropdown(value: TaskSchemaStatus, onValueChange: (TaskSchemaStatus) -> Unit, modifier: Modifier = Modifier) =
    OptionDropdown("Status", TaskSchemaStatus.entries, value, { if (it == TaskSchemaStatus.active) "Aktiv" else "Inaktiv" }, onValueChange, modifier)

@Composable
fun TaskStatusDropdown(
    value: TaskStatus,
    onValueChange: (TaskStatus) -> Unit,
    modifier: Modifier = Modifier,
    options: List<TaskStatus> = TaskStatus.entries
) = OptionDropdown("Aufgabenstatus", options, value, { it.word() }, onValueChange, modifier)

@Composable
fun RepeatTypeDropdown(selectedValue: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) =
    OptionDropdown("Wiederholung", repeatTypes.keys.toList(), selectedValue, { repeatTypes[it] ?: it }, onValueChange, modifier)

/** A button that shows "label: choice" and opens a menu of the options. */
@Composable
private fun <T> OptionDropdown(
    label: String,
    options: List<T>,
    value: T,
    word: (T) -> String,
    onValueChange: (T) -> Unit,
    modifier: Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            Text("$label: ${word(value)}")
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach {
                DropdownMenuItem(text = { Text(word(it)) }, onClick = { onValueChange(it); expanded = false })
            }
        }
    }
}
