/*
 * Retrofit suspend endpoints for reading, updating, deleting and toggling tasks by id, listing
 * tasks, and fetching the status values.
 */
package de.rensavio.app.data

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskApi {
    /**
     * Retrofit leaves out a null filter, so the default lists tasks without that query parameter.
     */
    @GET("tasks")
    suspend fun list(@Query("filter") filter: String? = null): List<Task>

    @GET("tasks/statuses")
    suspend fun statuses(): List<TaskStatus>

    @GET("tasks/{id}")
    suspend fun get(@Path("id") id: Int): Task

    @PUT("tasks/{id}")
    suspend fun update(@Path("id") id: Int, @Body body: TaskRequest): Task

    @DELETE("tasks/{id}")
    suspend fun delete(@Path("id") id: Int)

    /**
     * Sends no body and returns the resulting Task.
     */
    @PATCH("tasks/{id}/toggle")
    suspend fun toggle(@Path("id") id: Int): Task
}
