/*
 * Retrofit interface for the task-schemas endpoints, where each call suspends, reads decode to
 * TaskSchema and writes send a TaskSchemaRequest body.
 */
package de.rensavio.app.data

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TaskSchemaApi {
    @GET("task-schemas")
    suspend fun list(): List<TaskSchema>

    @GET("task-schemas/{id}")
    suspend fun get(@Path("id") id: Int): TaskSchema

    /**
     * Yields nothing to the caller, unlike update, which decodes the saved schema.
     */
    @POST("task-schemas")
    suspend fun create(@Body body: TaskSchemaRequest)

    @PUT("task-schemas/{id}")
    suspend fun update(@Path("id") id: Int, @Body body: TaskSchemaRequest): TaskSchema

    @DELETE("task-schemas/{id}")
    suspend fun delete(@Path("id") id: Int)
}
