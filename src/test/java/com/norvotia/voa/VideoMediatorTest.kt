/*
 * Drives VideoRemoteMediator directly, built from the app's own DI providers, against real Parse
 * objects and a stub HTTP server, and checks the rows it leaves in the local video table. Each
 * test instance uses a random category so its server rows stay apart from other runs' rows,
 * records every object id it creates, and deletes them afterwards. The first test walks refresh,
 * append and prepend in that order; the second builds the mediator while the server URL points at
 * a server that always fails.
 */
package com.norvotia.voa

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator.MediatorResult
import com.app.module.data.di.DatabaseModule
import com.app.module.data.di.LocalDataModule
import com.app.module.data.di.NetworkModule
import com.app.module.data.di.RemoteDataModule
import com.app.module.data.local.entity.VideoUpdate
import com.app.module.data.paging.VideoRemoteMediator
import com.app.module.domain.model.Video
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.io.IOException
import java.net.InetSocketAddress
import java.util.UUID

/** The mediator's paging rules against the local Parse server, and its error path. */
@OptIn(ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class VideoMediatorTest {
    /**
     * "m" plus the first eight characters of a random UUID gives a category unique to this test
     * instance.
     */
    private val category = "m" + UUID.randomUUID().toString().take(8)
    private val ids = mutableListOf<String>()
    private val app = TestSupport.context as android.app.Application
    private val local = LocalDataModule.provideLocalDataSource(
        DatabaseModule.providePodcastDao(DatabaseModule.provideDatabase(app)), DatabaseModule.provideSqliteDao(app))
    /**
     * An empty paging state with a page size of 100; the counts asserted below follow that size.
     */
    private val state = PagingState<Int, Video>(emptyList(), null, PagingConfig(100), 0)

    /** The app's own remote chain (Retrofit on the voa.server.url setting). */
    private fun mediator(category: String) = VideoRemoteMediator(RemoteDataModule.provideRemoteDataSource(
        NetworkModule.provideRadioApi(NetworkModule.provideRetrofit(NetworkModule.provideHttpClient()))), local, category)

    /**
     * Builds a row straight in the local cache without touching the server; its category decides
     * which counts include it.
     */
    private fun row(id: String, category: String) = VideoUpdate(id, id, "v", category, "i", "2000-01-01T00:00:00.000Z")

    /**
     * Deletes on the server each Video object this test created.
     */
    @After
    fun deleteRows() = ids.forEach { TestSupport.parse("DELETE", "classes/Video/$it") }

    @Test
    fun refreshAppendsByStoredCountAndEndsOnAShortPage() = runBlocking {
        // 101 videos is one more than a page, so the append gets a page of one. Release times are
        // i / 60 minutes and i % 60 seconds, for example i = 100 gives 00:01:40, so each is
        // distinct and they rise with i.
        repeat(101) { i ->
            val released = JSONObject().put("__type", "Date").put("iso", "2081-01-01T00:%02d:%02d.000Z".format(i / 60, i % 60))
            ids += TestSupport.parse("POST", "classes/Video", JSONObject().put("title", "$category-$i").put("category", category)
                .put("video", "v").put("image", "i").put("released", released)).getString("objectId")
        }
        // A cached row of another category, which the category refresh must leave alone.
        local.insertVideos(listOf(row("$category-kept", "$category-other")))
        val feed = mediator(category)

        // A full first page of the category: more to come; other lists' rows stay.
        assertFalse((feed.load(LoadType.REFRESH, state) as MediatorResult.Success).endOfPaginationReached)
        assertEquals(100, local.countVideoWithCategory(category))
        assertEquals(1, local.countVideoWithCategory("$category-other"))
        // The append skips the stored 100 and gets the last, short page.
        assertTrue((feed.load(LoadType.APPEND, state) as MediatorResult.Success).endOfPaginationReached)
        assertEquals(101, local.countVideoWithCategory(category))
        // Prepend always reports the end of pagination here.
        assertTrue((feed.load(LoadType.PREPEND, state) as MediatorResult.Success).endOfPaginationReached)

        // A refresh of "home" starts the cache again with the newest page of every category.
        assertFalse((mediator("home").load(LoadType.REFRESH, state) as MediatorResult.Success).endOfPaginationReached)
        // The whole table ends up holding a single page, so the "home" refresh dropped every other
        // row, including the other category's.
        assertEquals(100, local.countVideo())
        assertEquals(0, local.countVideoWithCategory("$category-other"))
    }

    @Test
    fun serverErrorsEndTheLoadAndKeepTheCache() = runBlocking {
        // Port 0 picks a free port. Every request gets a 500 with no body, since a length of -1
        // means no response body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        server.start()
        val setting = System.getProperty("voa.server.url")
        val feed = try {
            // The address is read while the Retrofit chain is built, so the mediator keeps the
            // stub's address after the old setting is restored just below.
            System.setProperty("voa.server.url", "http://127.0.0.1:${server.address.port}/parse/")
            mediator("home")
        } finally {
            System.setProperty("voa.server.url", setting)
        }
        // A cached row that both failing loads must leave in place.
        local.insertVideos(listOf(row("$category-kept", category)))

        val failed = feed.load(LoadType.REFRESH, state) as MediatorResult.Error
        // The 500 reaches the mediator as Retrofit's HttpException, which carries the status code.
        assertEquals(500, (failed.throwable as HttpException).code())
        assertEquals(1, local.countVideo())
        // Once the server has stopped, the connection is refused, and the next load fails with an
        // IOException instead of an HTTP error.
        server.stop(0)
        assertTrue((feed.load(LoadType.APPEND, state) as MediatorResult.Error).throwable is IOException)
        assertEquals(1, local.countVideo())
    }
}
