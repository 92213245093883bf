package de.rensavio.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.TaskSchemaRequest
import de.rensavio.app.ui.task.formatDate
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SchemaScreensTest {
    @get:Rule val app = AppRule()
    private val compose get() = app.compose

    private fun openSchemas() {
        compose.onNodeWithText("Aufgabenliste").performClick()
        app.waitFor("Schemas")
        compose.onNodeWithText("Schemas").performClick()
        app.waitFor("Neues Schema")
    }

    private fun weekdays(vararg on: Int) = JsonArray(List(7) { JsonPrimitive(it in on) })

    @Test
    fun listShowsSchemasAndDeleteRemovesOne() {
        app.schema(TaskSchemaRequest(name = "Müll"))
        app.schema(TaskSchemaRequest(name = "Wäsche"))
        openSchemas()
        app.waitFor("Wäsche")
        compose.onNodeWithText("Müll").assertExists()
        compose.onAllNodesWithContentDescription("Löschen").onFirst().performClick()
        app.waitFor("Müll", present = false)
        compose.onNodeWithText("Wäsche").assertExists()
    }

    @Test
    fun createdWeeklySchemaSendsItsRepeatAndMakesTasks() {
        openSchemas()
        compose.onNodeWithText("Neues Schema").performClick()
        compose.onNodeWithText("Speichern").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Gießen")
        compose.onNodeWithText("Speichern").assertIsEnabled()
        compose.onNodeWithText("Wiederholung: Keine").performClick()
        compose.onNodeWithText("Wöchentlich").performClick()
        compose.onNodeWithText("Mo").performClick()
        compose.onNodeWithText("Do").performClick()
        compose.onNodeWithText("Speichern").performScrollTo().performClick()

        // Back on the list, which loads again.
        app.waitFor("Neues Schema")
        app.waitFor("Gießen")
        val saved = runBlocking { ApiClient.schemaApi.list() }.single()
        assertEquals(JsonObject(mapOf("weekly" to weekdays(0, 3))), saved.repeat)
        compose.onNodeWithText("Tasks").performClick()
        compose.onNodeWithText("Alle").performClick()
        app.waitFor("Gießen")
    }

    @Test
    fun daysSchemaSendsTheDatesOfItsRows() {
        val today = LocalDate.now()
        openSchemas()
        compose.onNodeWithText("Neues Schema").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Arzt")
        compose.onNodeWithText("Wiederholung: Keine").performClick()
        compose.onNodeWithText("Einzelne Tage").performClick()
        compose.onNodeWithText("Tag hinzufügen").performClick()
        compose.onNodeWithText("Tag hinzufügen").performClick()
        compose.onNodeWithText("Tag 2").performClick()
        app.pickInOpenDatePicker(today)
        compose.onAllNodesWithText("Entfernen")[0].performClick()
        compose.onNodeWithText("Tag 1: ${formatDate(today.toString())}").assertExists()
        compose.onNodeWithText("Speichern").performScrollTo().performClick()

        app.waitFor("Neues Schema")
        val saved = runBlocking { ApiClient.schemaApi.list() }.single()
        assertEquals(JsonObject(mapOf("days" to JsonArray(listOf(JsonPrimitive(today.toString()))))), saved.repeat)
    }

    @Test
    fun editLoadsTheRepeatAndSavesAChangedName() {
        val start = LocalDate.now()
        val repeat = JsonObject(mapOf("2week" to weekdays(1)))
        app.schema(TaskSchemaRequest(name = "Lüften", repeat = repeat, start = start.toString()))
        openSchemas()
        app.waitFor("Lüften")
        compose.onNodeWithText("Lüften").performClick()
        app.waitFor("Ändern")
        compose.onNodeWithText("Wiederholung: Alle 2 Wochen").assertExists()
        compose.onNodeWithText("Di").assertIsSelected()
        compose.onNodeWithText("Mo").assertIsNotSelected()
        compose.onNodeWithText("Start: ${formatDate(start.toString())}").assertExists()
        compose.onNodeWithText("Lüften").performTextReplacement("Stoßlüften")
        compose.onNodeWithText("Ändern").performScrollTo().performClick()

        app.waitFor("Neues Schema")
        app.waitFor("Stoßlüften")
        val saved = runBlocking { ApiClient.schemaApi.list() }.single()
        assertEquals("Stoßlüften", saved.name)
        assertEquals(repeat, saved.repeat)
    }
}
