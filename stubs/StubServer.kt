/*
 * Stand-in for the Rensavio REST API, which can't be had here. It keeps task schemas and their
 * tasks in memory and serves them on 127.0.0.1 (a free port) at the endpoints that TaskApi,
 * TaskSchemaApi and AppUpdater call, in the JSON of the app's data classes; unknown ids answer 404.
 * Tasks come only from schemas, by their repeat rules. The newest release is the one given at the
 * start, with a small placeholder file as its APK.
 */
package de.rensavio.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import de.rensavio.app.data.AppVersion
import de.rensavio.app.data.Task
import de.rensavio.app.data.TaskRequest
import de.rensavio.app.data.TaskSchema
import de.rensavio.app.data.TaskSchemaStatus
import de.rensavio.app.data.TaskStatus
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class StubServer(private val release: AppVersion) {
    private val json = Json { encodeDefaults = true }
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val schemas = sortedMapOf<Int, TaskSchema>()
    /** Each task with the id of the schema that made it. */
    private val tasks = sortedMapOf<Int, Pair<Int, Task>>()
    private var nextId = 1

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start() = http.start()

    fun stop() = http.stop(0)

    private class NotFound : Exception()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val body = exchange.requestBody.readBytes().decodeToString()
        val (code, answer) = try {
            200 to route(exchange.requestMethod, path, exchange.requestURI.query, body)
        } catch (_: NotFound) {
            404 to null
        }
        val bytes = when (answer) {
            null, Unit -> null
            is ByteArray -> answer
            else -> answer.toString().encodeToByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(if (code == 200 && bytes == null) 204 else code, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    /** The answer: JSON text, the APK's bytes, or Unit for none. */
    private fun route(method: String, path: List<String>, query: String?, body: String): Any = when {
        path == listOf("releases", "latest") && method == "GET" -> json.encodeToString(release)
        path.size == 3 && path[0] == "releases" && path[2] == "apk" && path[1] == "${release.versionCode}" ->
            "placeholder APK of Rensavio ${release.versionName}".encodeToByteArray()

        path == listOf("task-schemas") && method == "GET" -> json.encodeToString(schemas.values.toList())
        path == listOf("task-schemas") && method == "POST" -> save(nextId++, body)
        path.size == 2 && path[0] == "task-schemas" -> {
            val id = path[1].toIntOrNull()?.takeIf { it in schemas } ?: throw NotFound()
            when (method) {
                "GET" -> json.encodeToString(schemas.getValue(id))
                "PUT" -> save(id, body)
                "DELETE" -> { schemas.remove(id); tasks.values.removeIf { it.first == id }; Unit }
                else -> throw NotFound()
            }
        }

        path == listOf("tasks") && method == "GET" -> {
            val today = LocalDate.now().toString()
            json.encodeToString(
                tasks.values.map { it.second }
                    .filter { query != "filter=current" || (it.status in listOf(TaskStatus.active, TaskStatus.done) && (it.date == null || it.date!! <= today)) }
                    .sortedWith(compareBy(nullsLast()) { it.date })
            )
        }
        path == listOf("tasks", "statuses") && method == "GET" -> json.encodeToString(TaskStatus.entries.toList())
        path.size in 2..3 && path[0] == "tasks" -> {
            val id = path[1].toIntOrNull()?.takeIf { it in tasks } ?: throw NotFound()
            val (schemaId, task) = tasks.getValue(id)
            val changed = when {
                path.size == 3 && path[2] == "toggle" && method == "PATCH" -> task.copy(
                    status = when (task.status) {
                        TaskStatus.active -> TaskStatus.done
                        TaskStatus.done -> TaskStatus.active
                        else -> task.status
                    }
                )
                path.size == 3 -> throw NotFound()
                method == "GET" -> task
                method == "PUT" -> json.decodeFromString<TaskRequest>(body).let { task.copy(name = it.name, date = it.date, status = it.status) }
                method == "DELETE" -> null
                else -> throw NotFound()
            }
            if (changed == null) { tasks.remove(id); Unit } else { tasks[id] = schemaId to changed; json.encodeToString(changed) }
        }
        else -> throw NotFound()
    }

    /** Stores a schema under its id and makes its tasks anew. */
    private fun save(id: Int, body: String): String {
        val schema = json.decodeFromString<TaskSchema>(body).copy(id = id)
        schemas[id] = schema
        tasks.values.removeIf { it.first == id }
        if (schema.status == TaskSchemaStatus.active) {
            for (date in datesOf(schema)) {
                val taskId = nextId++
                tasks[taskId] = id to Task(taskId, schema.name, date?.toString(), schema.taskStatus)
            }
        }
        return json.encodeToString(schema)
    }

    /** The dates of a schema's tasks; null stands for one undated task. */
    private fun datesOf(schema: TaskSchema): List<LocalDate?> {
        val repeat = schema.repeat ?: return listOf(schema.date?.let { LocalDate.parse(it.take(10)) })
        val start = schema.start?.let { LocalDate.parse(it.take(10)) } ?: LocalDate.now()
        val end = schema.end?.let { LocalDate.parse(it.take(10)) } ?: start.plusWeeks(4)
        val range = start.datesUntil(end.plusDays(1)).toList()
        val key = repeat.keys.first()
        val values = repeat.getValue(key)
        fun flag(index: Int) = values.jsonArray[index].jsonPrimitive.boolean
        val everyWeeks = mapOf("weekly" to 1L, "2week" to 2L, "4week" to 4L)
        return when (key) {
            "daily" -> range
            in everyWeeks -> range.filter {
                ChronoUnit.DAYS.between(start, it) / 7 % everyWeeks.getValue(key) == 0L && flag(it.dayOfWeek.value - 1)
            }
            "monthly" -> range.filter { flag(it.dayOfMonth - 1) }
            "days" -> values.jsonArray.map { LocalDate.parse(it.jsonPrimitive.content) }
            else -> emptyList()
        }
    }
}
