/*
 * Exercises the task screens end to end through Compose UI tests. Each test first creates task
 * schemas on the server through app.schema. It then opens the list with openTasks and works the UI
 * by its German labels, calling app.waitFor wherever a click leads to new content. A task's check
 * toggle is reached through toggleOf. Expected date headers come from the app's own formatDate, so
 * the tests do not depend on the display format.
 */
package de.rensavio.app

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.rensavio.app.data.TaskSchemaRequest
import de.rensavio.app.data.TaskStatus
import de.rensavio.app.ui.task.formatDate
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TaskScreensTest {
    @get:Rule val app = AppRule()
    private val compose get() = app.compose
    /**
     * Every dated schema and every header check below is relative to this day, so the tests need
     * no fixed calendar dates.
     */
    private val today = LocalDate.now()

    private fun openTasks() {
        compose.onNodeWithText("Aufgabenliste").performClick()
        app.waitFor("Tasks")
    }

    /**
     * Matches only a toggleable node whose direct parent holds the given text, which picks the
     * check box of one row among many; an assertion fails if two rows share the name.
     */
    private fun toggleOf(name: String) = compose.onNode(isToggleable() and hasParent(hasText(name)))

    @Test
    fun currentListGroupsByDateHidesDoneTasksAndTogglesOne() {
        // Four schemas: due today, overdue, due tomorrow, and already done today; only the first
        // two are expected in the current list, each under its own date header.
        app.schema(TaskSchemaRequest(name = "Heute", date = today.toString()))
        app.schema(TaskSchemaRequest(name = "Gestern", date = today.minusDays(1).toString()))
        app.schema(TaskSchemaRequest(name = "Morgen", date = today.plusDays(1).toString()))
        app.schema(TaskSchemaRequest(name = "Fertig", date = today.toString(), taskStatus = TaskStatus.done))
        openTasks()
        app.waitFor("Heute")
        compose.onNodeWithText(formatDate(today.toString())).assertExists()
        compose.onNodeWithText(formatDate(today.minusDays(1).toString())).assertExists()
        compose.onNodeWithText("Gestern").assertExists()
        compose.onNodeWithText("Morgen").assertDoesNotExist()
        compose.onNodeWithText("Fertig").assertDoesNotExist()

        // Ticking the toggle marks the task done, so its row leaves this list, which hides done
        // tasks.
        toggleOf("Heute").performClick()
        app.waitFor("Heute", present = false)
        compose.onNodeWithText("Erledigte zeigen").performClick()
        app.waitFor("Fertig")
        // Once done tasks are shown, the toggled task is expected back with its toggle on, which
        // shows the change reached the list's data and not only the check box.
        toggleOf("Heute").assertIsOn()
    }

    @Test
    fun serverErrorIsShown() {
        // With the server stopped the request fails, and the test waits for shown text containing
        // the loopback address 127.0.0.1.
        app.server.stop()
        openTasks()
        app.waitFor("127.0.0.1", substring = true)
    }

    @Test
    fun allListTogglesAndDeletesAfterAsking() {
        app.schema(TaskSchemaRequest(name = "Putzen"))
        openTasks()
        compose.onNodeWithText("Alle").performClick()
        app.waitFor("Putzen")
        toggleOf("Putzen").performClick()
        // The toggle turns on only after the update returns, so waitUntil polls: assertIsOn throws
        // until then, and runCatching turns that into false.
        compose.waitUntil(5_000) { runCatching { toggleOf("Putzen").assertIsOn() }.isSuccess }

        compose.onNodeWithContentDescription("Löschen").performClick()
        compose.onNodeWithText("Aufgabe löschen?").assertExists()
        // The first delete is cancelled: the dialog must close and the task must stay.
        compose.onNodeWithText("Abbrechen").performClick()
        compose.onNodeWithText("Aufgabe löschen?").assertDoesNotExist()
        compose.onNodeWithText("Putzen").assertExists()

        compose.onNodeWithContentDescription("Löschen").performClick()
        // With the dialog open, this is its confirm button; onNodeWithText matches text only, so
        // the icon with the same description is not hit.
        compose.onNodeWithText("Löschen").performClick()
        app.waitFor("Putzen", present = false)
    }

    @Test
    fun editedNameDateAndStatusAreSavedAndShowInTheList() {
        app.schema(TaskSchemaRequest(name = "Einkaufen"))
        openTasks()
        app.waitFor("Einkaufen")
        compose.onNodeWithText("Einkaufen").performClick()
        app.waitFor("Speichern")
        // On the edit screen the name is an editable field, found by its current text and replaced
        // as a whole.
        compose.onNodeWithText("Einkaufen").performTextReplacement("Einkaufen gehen")
        compose.onNodeWithText("Datum").performClick()
        app.pickInOpenDatePicker(today)
        // Matched by part of its text, so whatever else the field shows does not matter.
        compose.onNodeWithText("Aufgabenstatus", substring = true).performClick()
        compose.onNodeWithText("Erledigt").performClick()
        compose.onNodeWithText("Speichern").performClick()

        // Back on the list, which loads again: the task is done now, so hidden.
        app.waitFor("Erledigte zeigen")
        app.waitFor("Einkaufen", present = false)
        compose.onNodeWithText("Erledigte zeigen").performClick()
        app.waitFor("Einkaufen gehen")
        // The header shows today, the date chosen in the picker.
        compose.onNodeWithText(formatDate(today.toString())).assertExists()
        // The status "Erledigt" set on the edit screen shows here as an on toggle.
        toggleOf("Einkaufen gehen").assertIsOn()
    }
}
