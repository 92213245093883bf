package de.rensavio.app.data

import de.rensavio.app.BuildConfig
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object ApiClient {
    /** A JVM system property naming another server than BuildConfig.BASE_URL, such as a local one. */
    const val BASE_URL_PROPERTY = "rensavio.baseUrl"

    val baseUrl: String get() = System.getProperty(BASE_URL_PROPERTY) ?: BuildConfig.BASE_URL
    val json = Json { ignoreUnknownKeys = true }
    val http = OkHttpClient()

    private var retrofit: Retrofit? = null

    /**
     * Built again whenever the base URL changes, since this object outlives a change of the
     * property (a test's server, say).
     */
    @Synchronized
    private fun retrofit(): Retrofit =
        retrofit?.takeIf { it.baseUrl().toString() == baseUrl }
            ?: Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(http)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .also { retrofit = it }

    val taskApi: TaskApi get() = retrofit().create(TaskApi::class.java)
    val schemaApi: TaskSchemaApi get() = retrofit().create(TaskSchemaApi::class.java)
}
