package de.rensavio.app.ui.task

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import java.time.LocalDate

private const val DAY_MILLIS = 86_400_000L

/** A date as ISO text (yyyy-MM-dd, blank for none), picked with material3's DatePicker. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    var picking by remember { mutableStateOf(false) }
    OutlinedButton(onClick = { picking = true }, modifier = modifier) {
        Text(if (value.isBlank()) label else "$label: ${formatDate(value)}")
    }
    if (picking) {
        // The picker counts UTC midnights in milliseconds.
        val state = rememberDatePickerState(
            initialSelectedDateMillis = runCatching { LocalDate.parse(value).toEpochDay() * DAY_MILLIS }.getOrNull()
        )
        DatePickerDialog(
            onDismissRequest = { picking = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { onValueChange(LocalDate.ofEpochDay(Math.floorDiv(it, DAY_MILLIS)).toString()) }
                    picking = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { picking = false }) { Text("Abbrechen") } }
        ) {
            DatePicker(state = state)
        }
    }
}
