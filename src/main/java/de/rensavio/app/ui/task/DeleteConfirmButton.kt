/*
 * Renders the delete dialog's confirm button. A click deletes the task whose id is held in the
 * shared deleteCandidate state, then clears that state.
 */
package de.rensavio.app.ui.task

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import de.rensavio.app.R

/** Bestätigungs-Button für den Lösch-Dialog. */
internal class DeleteConfirmButton(
    private val viewModel: TaskAllViewModel,
    private val deleteCandidate: MutableState<Int?>,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                val target = deleteCandidate.value
                if (target != null) {
                    // Only a non-null id reaches delete. The state is reset to null either way, so
                    // a repeated click does nothing.
                    viewModel.delete(target)
                }
                deleteCandidate.value = null
            },
        ) {
            Text(stringResource(R.string.task_delete_confirm))
        }
    }
}
