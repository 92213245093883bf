/*
 * Toggle action that asks the view model to flip one task by id.
 */
package de.rensavio.app.ui.task

import de.rensavio.app.data.Task

/** Toggle für eine Aufgabe. */
internal class ToggleTaskAction(
    private val task: Task,
    private val viewModel: TaskAllViewModel,
) : () -> Unit {
    override fun invoke() {
        // Tasks without an id are ignored.
        task.id?.let { viewModel.toggle(it) }
    }
}
