package de.rensavio.app.ui.schema

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.rensavio.app.ui.task.DatePickerField

private val weekdays = listOf("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So")

/** Seven flags, Monday first. */
@Composable
fun WeekdaySelector(selected: List<Boolean>, onSelectedChange: (List<Boolean>) -> Unit) =
    FlagChips(selected, { weekdays[it] }, onSelectedChange)

/** 31 flags, one per day of the month, the 1st first. */
@Composable
fun MonthdaySelector(selected: List<Boolean>, onSelectedChange: (List<Boolean>) -> Unit) =
    FlagChips(selected, { "${it + 1}" }, onSelectedChange)

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlagChips(selected: List<Boolean>, word: (Int) -> String, onSelectedChange: (List<Boolean>) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        selected.forEachIndexed { index, on ->
            FilterChip(
                selected = on,
                onClick = { onSelectedChange(selected.toMutableList().also { it[index] = !on }) },
                label = { Text(word(index)) }
            )
        }
    }
}

/** A list of dates (yyyy-MM-dd), one row each, that can be added and removed. */
@Composable
fun DaysSelector(selected: List<String>, onSelectedChange: (List<String>) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        selected.forEachIndexed { index, day ->
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                DatePickerField(
                    label = "Tag ${index + 1}",
                    value = day,
                    onValueChange = { onSelectedChange(selected.toMutableList().also { list -> list[index] = it }) },
                    modifier = Modifier.weight(1f)
                )
                TextButton(onClick = { onSelectedChange(selected.filterIndexed { i, _ -> i != index }) }) { Text("Entfernen") }
            }
        }
        TextButton(onClick = { onSelectedChange(selected + "") }) { Text("Tag hinzufügen") }
    }
}
