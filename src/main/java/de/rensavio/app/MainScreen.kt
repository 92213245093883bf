/*
 * Hosts the app's navigation graph and a breadcrumb top bar that both run on one NavController
 * created in MainScreen. The same controller is handed to the breadcrumb and to every screen, so
 * any navigate or pop from a screen changes what the breadcrumb shows. The breadcrumb looks up the
 * current destination's route pattern in trailMap, so each route registered in the NavHost needs
 * an identical key there. A route without a key shows only the root crumb.
 */
package de.rensavio.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import de.rensavio.app.ui.schema.SchemaAllScreen
import de.rensavio.app.ui.schema.SchemaCreateScreen
import de.rensavio.app.ui.schema.SchemaEditScreen
import de.rensavio.app.ui.task.TaskAllScreen
import de.rensavio.app.ui.task.TaskEditScreen
import de.rensavio.app.ui.task.TaskScreen

/**
 * Maps route strings to breadcrumb trails.
 * Each trail is a list of (route, label) pairs from root to current page.
 * The entry matching the current route is not clickable; all others are.
 */
private val trailMap: Map<String, List<Pair<String, String>>> = mapOf(
    "start" to listOf("start" to "Rensavio"),
    "tasks" to listOf("start" to "Rensavio", "tasks" to "Tasks"),
    "tasks/all" to listOf("start" to "Rensavio", "tasks" to "Tasks", "tasks/all" to "All"),
    "tasks/{id}" to listOf("start" to "Rensavio", "tasks" to "Tasks", "tasks/{id}" to "Edit"),
    "schemas" to listOf("start" to "Rensavio", "tasks" to "Tasks", "schemas" to "Schemas"),
    "schemas/create" to listOf("start" to "Rensavio", "tasks" to "Tasks", "schemas" to "Schemas", "schemas/create" to "Create"),
    "schemas/{id}" to listOf("start" to "Rensavio", "tasks" to "Tasks", "schemas" to "Schemas", "schemas/{id}" to "Edit"),
)

@Composable
fun MainScreen() {
    val navController = rememberNavController()
    // Observing the back stack as state recomposes the breadcrumb after every navigation. The
    // entry is null until the graph has a destination, and currentRoute is then null too.
    val entry by navController.currentBackStackEntryAsState()
    // This is the registered pattern, such as "tasks/{id}", not the filled-in path like "tasks/7",
    // which is why trailMap can key on patterns.
    val currentRoute = entry?.destination?.route

    // Scaffold's padding is passed to the NavHost so screen content starts below the breadcrumb
    // bar.
    Scaffold(
        topBar = {
            Breadcrumb(currentRoute = currentRoute, navController = navController)
        }
    ) { pad ->
        NavHost(
            navController = navController,
            startDestination = "start",
            modifier = Modifier.padding(pad)
        ) {
            composable("start") {
                // Only this start screen gets a callback. All other screens receive the controller
                // and navigate on their own.
                StartScreen(onOpenTasks = { navController.navigate("tasks") })
            }
            composable("tasks") {
                TaskScreen(navController = navController)
            }
            composable("tasks/all") {
                TaskAllScreen(navController = navController)
            }
            // The id is declared as IntType and read with getInt. If the entry has no argument
            // bundle, the block returns early and nothing is drawn for this destination.
            composable(
                route = "tasks/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType })
            ) { backStackEntry ->
                val id = backStackEntry.arguments?.getInt("id") ?: return@composable
                TaskEditScreen(navController = navController, id = id)
            }
            composable("schemas") {
                SchemaAllScreen(navController = navController)
            }
            composable("schemas/create") {
                SchemaCreateScreen(navController = navController)
            }
            composable(
                route = "schemas/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType })
            ) { backStackEntry ->
                val id = backStackEntry.arguments?.getInt("id") ?: return@composable
                // The same path argument name "id" is passed to this screen as schemaId.
                SchemaEditScreen(navController = navController, schemaId = id)
            }
        }
    }
}

@Composable
private fun Breadcrumb(currentRoute: String?, navController: NavController) {
    // An unknown or null route falls back to the root crumb alone. Because that route then differs
    // from currentRoute, the root crumb stays clickable.
    val trail = trailMap[currentRoute] ?: listOf("start" to "Rensavio")

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainer
    ) {
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The trail pairs are destructured, so each crumb gets its route for popping and its
            // label for display.
            trail.forEachIndexed { index, (route, label) ->
                // Separator before every item except the first
                if (index > 0) {
                    Text(
                        text = "\u203A",
                        modifier = Modifier.padding(horizontal = 6.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                // Only an exact match with the current pattern marks a crumb as current. On
                // "schemas/{id}", the "Edit" crumb is current and the three crumbs before it are
                // links.
                val isCurrent = route == currentRoute
                Text(
                    text = label,
                    modifier = if (isCurrent) {
                        Modifier
                    } else {
                        Modifier.clickable {
                            // Pops everything above the most recent back stack entry for this
                            // route while keeping that entry. If the route is not on the stack,
                            // such as "tasks" when Schemas was reached another way, the call pops
                            // nothing.
                            navController.popBackStack(route, inclusive = false)
                        }
                    },
                    fontWeight = if (isCurrent) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
    }
}
