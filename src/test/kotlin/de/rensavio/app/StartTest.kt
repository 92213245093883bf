package de.rensavio.app

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.rensavio.app.data.ApiClient
import de.rensavio.app.data.AppVersion
import de.rensavio.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule val app = AppRule()
    private val compose get() = app.compose

    /** Also the README's start: prints what the first screen shows. */
    @Test
    fun showsStartScreen() {
        compose.onNodeWithText("Aufgabenliste").assertExists()
        compose.onNodeWithText("Rensavio").assertExists()
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }
                .flatten()
                .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
                .toList()
        }
        println("Rensavio start screen: " + texts.joinToString(" | "))
    }

    @Test
    fun tileOpensTasksAndBreadcrumbLeadsBack() {
        compose.onNodeWithText("Aufgabenliste").performClick()
        app.waitFor("Tasks")
        compose.onNodeWithText("Alle").assertExists()
        compose.onNodeWithText("Rensavio").performClick()
        app.waitFor("Aufgabenliste")
        app.waitFor("Tasks", present = false)
    }

    @Test
    fun updateCheckShowsNewerRelease() {
        compose.onNodeWithText("Update prüfen").performClick()
        app.waitFor("Update installieren (v${BuildConfig.VERSION_CODE + 1})")
    }

    @Test
    fun updateCheckShowsUpToDateWhenReleaseIsNotNewer() {
        val same = StubServer(AppVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME))
        same.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, same.url)
        try {
            compose.onNodeWithText("Update prüfen").performClick()
            app.waitFor("App ist aktuell")
        } finally {
            same.stop()
        }
    }

    @Test
    fun failedUpdateCheckShowsErrorThatLeadsBackToTheButton() {
        app.server.stop()
        compose.onNodeWithText("Update prüfen").performClick()
        app.waitFor("Update prüfen", present = false)
        app.waitFor("127.0.0.1", substring = true)
        compose.onNodeWithText("127.0.0.1", substring = true).performClick()
        app.waitFor("Update prüfen")
    }

    @Test
    fun installDownloadsTheApkAndOpensTheInstaller() {
        compose.onNodeWithText("Update prüfen").performClick()
        app.waitFor("Update installieren (v${BuildConfig.VERSION_CODE + 1})")
        compose.onNodeWithText("Update installieren", substring = true).performClick()
        app.waitFor("Update prüfen")
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content://de.rensavio.app.fileprovider/updates/update-${BuildConfig.VERSION_CODE + 1}.apk", intent.data.toString())
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
