/*
 * Groups many unrelated interface implementations in one class; the constructor's type value
 * changes only what priority and toString return. The instance methods provide a one-thread
 * scheduled executor (shut down through close), read window bounds by reflection, match timed
 * checks and build an outline from packed floats. They also fetch installation ids and describe
 * the current process from the companion's per-uid process list. The companion holds seven preset
 * instances and a lazily created singleton, and removeEntry unlinks entries from a shared ordered
 * set whose end marker is typeTwo.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.os.Build
import android.util.Log
import com.belvovik.R
import com.facebook.soloader.SoLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.max
import kotlin.math.min

class ChartUtils(
    @JvmField val type: Int
) : EventHandler, WindowBoundsCalculator, SharedResource, ValueConsumer, SpecFactory, LibraryLoader,
    OutlineShape, TimedCheckGroup, ModuleCandidate, PrioritySource, IdentifiedItem, AcceptingHandler,
    StateObserver {

    override fun handle(event: EventPayload) {}

    override fun accept(value: Any?) {}

    /**
     * Only instances returned by create belong here; anything that is not a
     * ScheduledExecutorService fails the cast. shutdown refuses new work without interrupting
     * running tasks.
     */
    override fun close(instance: Any?) {
        (instance as ScheduledExecutorService).shutdown()
    }

    override fun onStateChanged(state: ObservedState) {}

    override fun create(): Any? {
        val service = Executors.newScheduledThreadPool(1, ThreadFactories.named("grpc-timer-%d"))
        try {
            // When setRemoveOnCancelPolicy exists, it makes cancelled tasks leave the queue at
            // once. A missing method leaves the executor unchanged and runtime exceptions are
            // rethrown. Other reflective failures go to ExceptionUtils.propagate, and null is
            // returned if that call returns.
            service.javaClass.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
                .invoke(service, true)
        } catch (e: NoSuchMethodException) {
            // Method not available; keep the executor as it is.
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            ExceptionUtils.propagate(e)
            return null
        }
        return Executors.unconfigurableScheduledExecutorService(service)
    }

    /**
     * Returns true at the first non-null TimedCheck whose matches(time) holds. Nulls are skipped,
     * an empty list gives false, and an element of another type throws on the cast.
     */
    override fun anyMatches(checks: ArrayList<*>, time: Long): Boolean {
        for (check in checks) {
            if (check == null || !(check as TimedCheck).matches(time)) {
                continue
            }
            return true
        }
        return false
    }

    // Reads the bounds from the hidden window configuration, falling back when reflection fails.
    override fun computeCurrentBounds(activity: Activity): Rect {
        val configuration = activity.resources.configuration
        return try {
            val declaredField = Configuration::class.java.getDeclaredField("windowConfiguration")
            declaredField.isAccessible = true
            val windowConfiguration = declaredField.get(configuration)
            val bounds = windowConfiguration.javaClass.getDeclaredMethod("getBounds").invoke(windowConfiguration)
            // The bounds are copied so the caller does not share the configuration's Rect. A null
            // getBounds result fails this cast and is rethrown, because it is not one of the four
            // reflection exceptions checked below.
            Rect(bounds as Rect)
        } catch (e: Exception) {
            if (e !is NoSuchFieldException && e !is NoSuchMethodException
                && e !is IllegalAccessException && e !is InvocationTargetException
            ) {
                throw e
            }
            Log.w(BoundsCalculatorLog.TAG, e)
            HelperSet.fallbackBounds.computeCurrentBounds(activity)
        }
    }

    override fun isApplicable(target: Any?): Boolean = true

    override fun getId(): Int = 1

    override fun priority(target: Any?): Int {
        // Type 22 always gives 5. Otherwise android.app.Application is only looked up, not
        // initialized, through ApplicationTarget's class loader: 8 if it is found, 3 if the lookup
        // throws any Exception.
        return when (type) {
            22 -> 5
            else -> {
                val classLoader = ApplicationTarget::class.java.classLoader
                var priority = 3
                try {
                    // Higher priority when the Android framework is present.
                    Class.forName("android.app.Application", false, classLoader)
                    priority = 8
                } catch (e: Exception) {
                }
                priority
            }
        }
    }

    override fun loadLibrary(name: String): Boolean = SoLoader.l(0, name)

    /**
     * size packs two float bit patterns, with width in the high 32 bits and height in the low 32.
     * The outline keeps that width and extends the height by density.toPx(30f) above and below.
     * With an offset of 60, a 100 by 50 size gives the rect 0, -60, 100, 110.
     */
    override fun createOutline(size: Long, density: DensityScale): RectOutline {
        val offset = density.toPx(30f)
        return RectOutline(
            BoundsRect(
                0f,
                -offset,
                Float.fromBits((size shr 32).toInt()),
                Float.fromBits((size and 0xffffffffL).toInt()) + offset
            )
        )
    }

    override fun buildFrom(input: SpecInput): SpecResult = SpecWrapper(HelperSet(11), 0)

    suspend fun fetchInstallationIds(installations: InstallationIdSource): InstallationIds {
        var fid = ""
        // The token is fetched before the id, and each fetch fails on its own. The casts and
        // awaits sit inside the try blocks, so a wrong type or a failed task is logged and that
        // field keeps its initial value; a null id does the same.
        val authToken: String = try {
            val store = installations as InstallationIdStore
            (store.getToken(false).awaitResult() as AutoAuthToken).token
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting authentication token.", e)
            ""
        }
        try {
            val id = (installations as InstallationIdStore).getId().awaitResult() as String?
            if (id != null) {
                fid = id
            }
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting Firebase installation id .", e)
        }
        return InstallationIds(fid, authToken)
    }

    fun getCurrentProcessDetails(context: Context): ProcessDetails {
        val myPid = android.os.Process.myPid()
        // getSameUidProcesses returns null when any same-uid process has no name, and the !! turns
        // that into a NullPointerException here.
        val current = getSameUidProcesses(context)!!
            .firstOrNull { (it as AutoProcessDetails).pid == myPid }
        if (current == null) {
            // When this pid is not in the list, a record is built locally. The name comes from
            // Process.myProcessName above API 33 and from Application.getProcessName for 28
            // through 33; no name is looked up below 28.
            val sdk = Build.VERSION.SDK_INT
            val processName = if (sdk > 33) {
                android.os.Process.myProcessName()
            } else if (sdk >= 28) {
                Application.getProcessName() ?: ""
            } else {
                ""
            }
            val builder = ProcessDetailsBuilder()
            builder.processName = processName
            builder.pid = myPid
            // setBits gains bit 1 after pid and bits 2 and 4 after importance and
            // isDefaultProcess, as in getSameUidProcesses, so both paths call build with all three
            // bits set.
            builder.setBits = (builder.setBits.toInt() or 1).toByte()
            builder.importance = 0
            builder.isDefaultProcess = false
            builder.setBits = (builder.setBits.toInt() or 2 or 4).toByte()
            return builder.build()
        }
        return current
    }

    override fun toString(): String {
        return when (type) {
            19 -> "EmptyConsumer"
            else -> super.toString()
        }
    }

    companion object {
        lateinit var instance: ChartUtils

        @JvmField val typeOne = ChartUtils(1)
        @JvmField val typeTwo = ChartUtils(2)
        @JvmField val typeThree = ChartUtils(3)
        @JvmField val typeFour = ChartUtils(4)
        @JvmField val typeFive = ChartUtils(5)
        @JvmField val typeSix = ChartUtils(6)
        @JvmField val typeEight = ChartUtils(8)

        @JvmStatic
        @Synchronized fun getInstance(): ChartUtils =
            if (!Companion::instance.isInitialized) ChartUtils(0).also { instance = it }
            else instance

        // Unlinks the entry from the shared ordered set, retrying until the state update succeeds.
        @JvmStatic
        fun removeEntry(entry: TrackedEntry?) {
            var current: OrderedEntrySet
            var updated: OrderedEntrySet
            do {
                // Each pass reads a fresh snapshot and builds a replacement. If entry is not
                // linked, updated is current and the loop ends without writing. A failed
                // compareAndSet means another thread changed the set, so the pass is redone.
                val state = EntryRegistry.state
                current = state.value as OrderedEntrySet
                var links = current.links
                val entryLinks = links.get(entry) as EntryLinks?
                if (entryLinks == null) {
                    updated = current
                } else {
                    val previous = entryLinks.previous
                    val next = entryLinks.next
                    val root = links.root
                    // links is rebuilt only when remove returns a different root, with the size
                    // reduced by one; a null root becomes LinkMap.EMPTY.
                    val newRoot = root.remove(entry, entry?.hashCode() ?: 0, 0)
                    if (root !== newRoot) {
                        links = if (newRoot == null) LinkMap.EMPTY else LinkMap(newRoot, links.size - 1)
                    }
                    if (previous !== typeTwo) {
                        val previousLinks = links.get(previous) as EntryLinks
                        links = links.put(previous, EntryLinks(previousLinks.previous, next))
                    }
                    if (next !== typeTwo) {
                        val nextLinks = links.get(next) as EntryLinks
                        links = links.put(next, EntryLinks(previous, nextLinks.next))
                    }
                    // A typeTwo neighbour means the entry was at that end, so the other neighbour
                    // becomes first or last. Removing B from A, B, C links A to C and keeps A
                    // first and C last. Removing the only entry sets both first and last to
                    // typeTwo.
                    val first = if (previous !== typeTwo) current.first else next
                    val last = if (next !== typeTwo) current.last else previous
                    updated = OrderedEntrySet(first, last, links)
                }
            } while (current !== updated && !state.compareAndSet(current, updated))
        }

        @JvmStatic
        fun getSameUidProcesses(context: android.content.Context): ArrayList<ProcessDetails>? = context.let { ctx ->
            val myUid = ctx.applicationInfo.uid
            val ownProcessName = ctx.applicationInfo.processName
            // A missing ActivityManager or process list yields an empty list. The return null
            // inside mapTo exits the whole function, so one unnamed process discards every result.
            // isDefaultProcess is true only for the process whose name equals
            // applicationInfo.processName.
            val acm = ctx.getSystemService(android.content.Context.ACTIVITY_SERVICE)
                as? android.app.ActivityManager
            (acm?.runningAppProcesses ?: emptyList())
                .filterNotNull()
                .filter { it.uid == myUid }
                .mapTo(ArrayList()) { info ->
                    val name = info.processName
                    if (name == null) {
                        Checks.reportNull("Null processName")
                        return null
                    }
                    val builder = ProcessDetailsBuilder()
                    builder.processName = name
                    builder.pid = info.pid
                    builder.setBits = (builder.setBits.toInt() or 1).toByte()
                    builder.importance = info.importance
                    builder.setBits = (builder.setBits.toInt() or 2).toByte()
                    builder.isDefaultProcess = name == ownProcessName
                    builder.setBits = (builder.setBits.toInt() or 4).toByte()
                    builder.build()
                }
        }

        @JvmStatic
        fun getSessionPrefs(ctx: Context, sessionId: String): SharedPreferences = ctx.getSharedPreferences(
            "com.google.firebase.auth.internal.browserSignInSessionStore.$sessionId",
            Context.MODE_PRIVATE
        )

        @JvmStatic
        fun clearPrefs(prefs: SharedPreferences) {
            // Each current key is removed in one editor. apply updates memory at once and writes
            // to disk asynchronously.
            val edit = prefs.edit()
            prefs.all.keys.forEach { edit.remove(it) }
            edit.apply()
        }
    }
}
