/*
 * Marks one task for deletion by writing its id into the state that DeleteConfirmButton reads.
 */
package de.rensavio.app.ui.task

import androidx.compose.runtime.MutableState
import de.rensavio.app.data.Task

/** Merkt eine Aufgabe zum Löschen vor. */
internal class SetDeleteCandidateAction(
    private val task: Task,
    private val deleteCandidate: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        // A task with a null id clears the candidate.
        deleteCandidate.value = task.id
    }
}
