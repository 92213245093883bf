/*
 * Click action that navigates to the detail route of one task.
 */
package de.rensavio.app.ui.task

import androidx.navigation.NavController
import de.rensavio.app.data.Task

/** Navigation zu einer Aufgabe. */
internal class NavigateToTaskAction(
    private val task: Task,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // A task without an id navigates nowhere; id 7 gives the route tasks/7.
        task.id?.let { navController.navigate("tasks/$it") }
    }
}
