package de.rensavio.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.AppVersion
import de.rensavio.app.data.TaskSchemaRequest
import de.rensavio.stub.StubServer
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/** Starts the stand-in API server, points ApiClient at it, then launches MainActivity. */
class AppRule(releaseCode: Int = BuildConfig.VERSION_CODE + 1) : TestRule {
    val server = StubServer(AppVersion(releaseCode, "0.2.0"))
    val compose = createAndroidComposeRule<MainActivity>()

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            server.start()
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url)
            try {
                compose.apply(base, description).evaluate()
            } finally {
                server.stop()
            }
        }
    }

    fun schema(request: TaskSchemaRequest) = runBlocking { ApiClient.schemaApi.create(request) }

    fun pickInOpenDatePicker(date: LocalDate) {
        // The picker's day cells read like "Tuesday, December 1, 2026" in Robolectric's locale.
        compose.onNodeWithText(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US).format(date), substring = true).performClick()
        compose.onNodeWithText("OK").performClick()
    }

    fun waitFor(text: String, present: Boolean = true, substring: Boolean = false) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() == present
    }
}
