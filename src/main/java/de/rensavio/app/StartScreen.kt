/*
 * Builds the start screen: a grid holding a card that calls onOpenTasks, and below it an update
 * area that runs a small state machine. Tapping the check button goes from Idle to Checking, then
 * to Available, NoUpdate or Error depending on what AppUpdater.checkUpdate returns or throws. From
 * Available, tapping install goes to Downloading, then back to Idle or on to Error. Tapping an
 * error message resets the state to Idle. The network and install calls run on Dispatchers.IO,
 * while all state writes happen in the composition's coroutine scope.
 */
package de.rensavio.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import de.rensavio.app.data.AppUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun StartScreen(
    onOpenTasks: () -> Unit = {},
) {
    // remember keeps the state across recompositions but not across configuration changes, so
    // rotating the screen resets it to Idle.
    var updateState by remember { mutableStateOf<UpdateState>(UpdateState.Idle) }
    val context = LocalContext.current
    // Coroutines launched here are cancelled when StartScreen leaves composition, which also stops
    // a running check or download.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the grid all height left over, which keeps the update box at the
        // bottom. With Adaptive(160dp) on a 360dp screen, the 16dp padding on each side leaves
        // 328dp, and floor(328 / 160) gives 2 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 160.dp),
            modifier = Modifier.weight(1f)
        ) {
            item {
                // aspectRatio(1f) keeps each card square at the column width.
                Card(
                    onClick = onOpenTasks,
                    content = { Aufgabenliste(Modifier) },
                    modifier = Modifier.padding(8.dp).aspectRatio(1f)
                )
            }
        }

        // An empty Spacer with 8dp padding on every side takes up a 16dp gap.
        Spacer(modifier = Modifier.padding(8.dp))

        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Binding the state to a val lets the Available and Error branches use its properties;
            // a delegated var cannot be smart-cast.
            when (val state = updateState) {
                UpdateState.Idle -> {
                    TextButton(onClick = {
                        scope.launch {
                            updateState = UpdateState.Checking
                            try {
                                // A null result means no update is available.
                                val info = withContext(Dispatchers.IO) { AppUpdater.checkUpdate() }
                                updateState = if (info != null) UpdateState.Available(info)
                                              else UpdateState.NoUpdate
                            } catch (e: Exception) {
                                // Exceptions with a null message fall back to a generic text.
                                updateState = UpdateState.Error(e.message ?: "Fehler")
                            }
                        }
                    }, content = { Text("Update prüfen", style = MaterialTheme.typography.bodySmall) })
                }
                UpdateState.Checking -> {
                    Text("Prüfe…", style = MaterialTheme.typography.bodySmall)
                }
                UpdateState.NoUpdate -> {
                    Text("App ist aktuell",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                is UpdateState.Available -> {
                    Button(onClick = {
                        scope.launch {
                            updateState = UpdateState.Downloading
                            try {
                                withContext(Dispatchers.IO) {
                                    // state.version is the value captured when this branch was
                                    // composed.
                                    AppUpdater.downloadAndInstall(context, state.version)
                                }
                                // After the install call returns normally, the screen goes back to
                                // Idle so a check can run again.
                                updateState = UpdateState.Idle
                            } catch (e: Exception) {
                                updateState = UpdateState.Error(e.message ?: "Fehler")
                            }
                        }
                    }) {
                        Text("Update installieren (v${state.version.versionCode})")
                    }
                }
                UpdateState.Downloading -> {
                    Text("Lade herunter…", style = MaterialTheme.typography.bodySmall)
                }
                is UpdateState.Error -> {
                    // Tapping the message clears the error so the user can retry.
                    TextButton(onClick = { updateState = UpdateState.Idle }) {
                        Text(state.message, color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
    }
}
