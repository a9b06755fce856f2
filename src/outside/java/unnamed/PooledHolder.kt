/*
 * A general-purpose holder: an integer type tag and one untyped value slot, where the constructor
 * used decides what value holds. Each method casts value to the class it needs, so calling a
 * method on an instance built for another purpose throws ClassCastException. The methods cover
 * several unrelated jobs: starting analytics-style sessions through a service object, updating
 * position records for a RecyclerView, hashing an integer into a digest, offsetting swiped views,
 * and resolving edge values into a RectF. Instances can also be reused through a small
 * lock-guarded stack, in which value links each pooled entry to the next one.
 */
package unnamed

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.auth.FirebaseAuth
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.WeakHashMap
import javax.crypto.NoSuchPaddingException

/**
 * Every constructor sets type, but in the shown code only toString reads it, and only to test for
 * 4. Which methods are valid depends solely on the runtime class of value.
 */
class PooledHolder : pb, x80, sk0, t73, y43, fc3, t3, ms3, xt6, qt6, Continuation<Any?, Any?>, nq4, vn5, s08 {
    @JvmField
    val type: Int
    @JvmField
    var value: Any? = null

    /**
     * The marker argument only selects this overload. Type 19 gets the 4-byte buffer that c writes
     * into. Any type other than 5 and 19 gets an array of nulls with one slot per lz2 value;
     * computeRectF reads indices 0 through 11 of that array.
     */
    constructor(type: Int, marker: Byte) {
        this.type = type
        when (type) {
            5 -> this.value = ArrayDeque<Any?>()
            19 -> this.value = ByteBuffer.allocate(4)
            else -> this.value = arrayOfNulls<Float>(lz2.values().size)
        }
    }

    /**
     * The argument order is value, then type, which is the reverse of the Char overload.
     */
    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    /**
     * The dk argument is ignored. The Status stored here is what f converts and hands on.
     */
    constructor(dk: dk3, status: Status) {
        this.type = 22
        this.value = status
    }

    /**
     * en is only null-checked. The callback is later used by zza_2 and y.
     */
    constructor(en: en6, callback: is6) {
        this.type = 21
        this.value = callback
        Objects.requireNonNull(en)
    }

    /**
     * value stays null. obtain uses this overload for fresh instances with type 0.
     */
    constructor(marker: Char, type: Int) {
        this.type = type
    }

    constructor(view: View) {
        this.type = 16
        // On SDK 30 and above, fg5 is used and gets the view in d; older releases use aj4. Both
        // are passed 18.
        this.value = if (Build.VERSION.SDK_INT >= 30) fg5(view, 18).also { it.d = view } else aj4(view, 18)
    }

    constructor(controller: WindowInsetsController) {
        this.type = 16
        // No view is available on this path, so only the controller is stored, in e.
        this.value = fg5(null, 18).also { it.e = controller }
    }

    constructor(info: ContentInfo) {
        this.type = 4
        this.value = info
    }

    constructor(size: Int) {
        this.type = 11
        this.value = lk5.a(IntArray(size))
    }

    fun checkAppForeground() {
        // Only proceeds to start a session when store.k0 accepts the current time; it then sets
        // the m flag that startSession later clears.
        val service = value as ql7
        service.a0()
        val host = service.b as vd7
        val store = host.e
        vd7.j(store)
        if (store.k0(System.currentTimeMillis())) {
            val foregroundStore = host.e
            vd7.j(foregroundStore)
            foregroundStore.m.b(true)
            val processInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processInfo)
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, filled in for this process by
            // getMyMemoryState.
            if (processInfo.importance == 100) {
                val logger = host.f
                vd7.l(logger)
                logger.o.a("Detected application was in foreground")
                // The elapsed-realtime argument is 0 unless host.d.m0(null, z87.e1) returns true.
                startSession(System.currentTimeMillis(), if (host.d.m0(null, z87.e1)) SystemClock.elapsedRealtime() else 0L)
            }
        }
    }

    fun onSessionTick(timeMillis: Long, elapsedRealtime: Long) {
        // Always records timeMillis in q. It starts a session whenever the m flag is set, whether
        // this tick set it or an earlier call left it set.
        val service = value as ql7
        service.a0()
        service.f0()
        val host = service.b as vd7
        val store = host.e
        vd7.j(store)
        if (store.k0(timeMillis)) {
            vd7.j(store)
            store.m.b(true)
            host.q().g0()
        }
        vd7.j(store)
        store.q.b(timeMillis)
        if (store.m.a()) {
            // startSession clears m, so later ticks do not start another session until k0 sets the
            // flag again.
            startSession(timeMillis, elapsedRealtime)
        }
    }

    fun startSession(timeMillis: Long, elapsedRealtimeMillis: Long) {
        // Does nothing unless host.b() is true. The logged time comes from a fresh SystemClock
        // read, not from the elapsedRealtimeMillis parameter, which only goes to the events.
        val service = value as ql7
        service.a0()
        val host = service.b as vd7
        if (host.b()) {
            val store = host.e
            vd7.j(store)
            store.q.b(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = host.f
            vd7.l(logger)
            logger.o.b(elapsedRealtime, "Session started, time")
            // Integer division truncates milliseconds to whole seconds, e.g. 12_345_678 becomes
            // 12_345. The same id is used for the "_sid" property, the stored r value and the "_s"
            // bundle.
            val sessionId = timeMillis / 1000L
            val boxedSessionId: Long? = sessionId
            val events = host.m
            vd7.k(events)
            events.m0(timeMillis, boxedSessionId, "auto", "_sid")
            vd7.j(store)
            store.r.b(sessionId)
            store.m.b(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            vd7.k(events)
            events.j0(timeMillis, elapsedRealtimeMillis, bundle, "auto", "_s")
            val referrer = store.w.k()
            // TextUtils.isEmpty treats null and "" alike, so "_ssr" is logged only when a referrer
            // is actually stored.
            if (!TextUtils.isEmpty(referrer)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", referrer)
                vd7.k(events)
                events.j0(timeMillis, elapsedRealtimeMillis, bundle2, "auto", "_ssr")
            }
        }
    }

    override fun a(): ClipData {
        // This accessor and i, k and m all expect the ContentInfo stored by the type-4
        // constructor.
        return (value as ContentInfo).getClip()
    }

    override fun accept(o: Any?, o1: Any?) {
        // Writes the interface token, the callback binder, the request and the options into a
        // Parcel, then sends it as transaction 9. The outcome reaches taskCompletionSource through
        // the ui2 callback.
        val taskCompletionSource = o1 as TaskCompletionSource<*>
        val request = value as t60
        val client = o as kc2
        val callback = ui2(0, taskCompletionSource)
        val service = client.l() as sa2
        val capabilitiesOptions = ud0(-1, -1, 0, true)
        val options = md(capabilitiesOptions, false)
        options.c = false
        val proxy = service as qa2
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
        val i = v27.a
        parcel.writeStrongBinder(callback)
        v27.b(parcel, request)
        v27.b(parcel, options)
        proxy.a(parcel, 9)
    }

    override fun b(o: Any?) {
        // This method, e and j consist only of casts, so their sole effect is a ClassCastException
        // when an argument or value has another class.
        o as z00
        value as nl3
    }

    override fun c(bArr: ByteArray, obj: Any?, messageDigest: MessageDigest) {
        // A non-Int obj returns before anything is hashed. Otherwise the digest receives bArr
        // followed by the four big-endian bytes of num, e.g. 1 gives 00 00 00 01.
        val num = obj as Int? ?: return
        messageDigest.update(bArr)
        val byteBuffer = value as ByteBuffer
        // The 4-byte buffer is shared by every call. Locking and resetting the position to 0 keep
        // putInt writing bytes 0 to 3; without the reset, a second call would overflow the buffer.
        synchronized(byteBuffer) {
            (byteBuffer as Buffer).position(0)
            messageDigest.update(byteBuffer.putInt(num).array())
        }
    }

    override fun d(view: View): Boolean {
        // When w() is true, the view is moved a full width sideways and made transparent, and the
        // method reports true. Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
        val swipeDismissBehavior = value as SwipeDismissBehavior<*>
        if (swipeDismissBehavior.w()) {
            val layoutDirection = view.getLayoutDirection()
            var isRtl = false
            if (layoutDirection == 1) {
                isRtl = true
            }
            val direction = swipeDismissBehavior.d
            // For example, with width 300 and direction 0 in left-to-right layout, the offset is
            // +300; in RTL it is -300. Direction 1 gives the reverse.
            val offset = if (direction == 0 && isRtl || direction == 1 && !isRtl) {
                -view.getWidth()
            } else {
                view.getWidth()
            }
            val viewMap: WeakHashMap<*, *> = c86.a
            view.offsetLeftAndRight(offset)
            view.setAlpha(0.0f)
            return true
        } else {
            return false
        }
    }

    override fun e(o: Any?) {
        o as z00
        value as nl3
    }

    override fun f(sy: sy3) {
        // The Status from the type-22 constructor is converted by ms6.a before being handed to sy.
        sy.d(ms6.a(value as Status))
    }

    override fun g() {
        value as r57
    }

    override fun get(): Any {
        // Looks up the com.google.android.gms package with flags 0 and wraps its ApplicationInfo
        // in x44. If the package is not installed, it returns h.a instead.
        val context = (value as xe).a as Context
        val obj = sh7.j
        try {
            val info: ApplicationInfo = context.getPackageManager().getApplicationInfo("com.google.android.gms", 0)
            return x44(Objects.requireNonNull(info))
        } catch (notFound: PackageManager.NameNotFoundException) {
            return h.a
        }
    }

    override fun h(reference: pa5, stackTrace: Throwable?) {
        // Logs, in hex, the identity hashes of this holder and of the reference, plus the
        // referenced object's class name and the stack trace. A null trace is logged as an empty
        // string.
        value as r57
        val referenced = reference.a()
        val typeName = if (referenced != null) referenced.javaClass.name else "<value is null>"
        ri1.u(
            "Fresco",
            "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
            System.identityHashCode(this),
            System.identityHashCode(reference),
            typeName,
            if (stackTrace == null) "" else Log.getStackTraceString(stackTrace)
        )
    }

    override fun i(): Int {
        return (value as ContentInfo).getFlags()
    }

    override fun j(obj: Any?) {
        obj as z00
        value as nl3
    }

    override fun k(): ContentInfo {
        return value as ContentInfo
    }

    override fun l(y: y65): ec3 {
        // Builds a pi from the stored Resources and the Uri-to-InputStream entry that y supplies.
        return pi(value as Resources, y.l(Uri::class.java, InputStream::class.java))
    }

    override fun m(): Int {
        return (value as ContentInfo).getSource()
    }

    override fun n(): os {
        // Indexes element 0 without a size check, so an empty list throws. The x52 path depends
        // only on the first element's c().
        val list = value as ArrayList<*>
        return if ((list[0] as sp2).c()) x52(1, list) else xw3(list)
    }

    override fun o(): List<*> {
        return value as ArrayList<*>
    }

    override fun p(): Boolean {
        // True only for a one-element list whose single element satisfies c().
        val list = value as ArrayList<*>
        return list.size == 1 && (list[0] as sp2).c()
    }

    suspend fun collect(collector: q40) {
        (value as kk5).b(collector)
    }

    override fun then(task: Task<Any?>): Any? {
        // Reads str from the task's m32 result and checks it with xn0.j. It then calls h on the
        // FirebaseAuth instance for the app that zm1.f derives from value's c.
        val result = task.getResult() as m32
        val firebaseAuth = FirebaseAuth.getInstance(zm1.f((value as uq6).c))
        val str = result.a
        xn0.j(str)
        return firebaseAuth.h(null, str)
    }

    override fun toString(): String {
        // Only the ContentInfo variant, type 4, has a custom description.
        return if (type != 4) {
            super.toString()
        } else "ContentInfoCompat{${value as ContentInfo}}"
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun zza(str: String): Any? {
        return (value as u08).e(str, null)
    }

    override fun zza_2(str: String) {
        // The string is converted to a status by d65.y before it reaches the callback.
        val status = d65.y(str)
        (value as is6).b(status)
    }

    override fun y(dt: dt6) {
        (value as is6).g(dt as dw6)
    }

    fun dispatchUpdate(s1: s5) {
        // s1.a selects one of four notifications on recyclerView.n, each receiving s1.b and s1.d.
        // Codes other than 1, 2, 4 and 8 are ignored.
        val recyclerView = value as RecyclerView
        val i = s1.a
        if (i == 1) {
            recyclerView.n.c0(s1.b, s1.d)
        } else if (i == 2) {
            recyclerView.n.f0(s1.b, s1.d)
        } else if (i == 4) {
            recyclerView.n.g0(s1.b, s1.d)
        } else if (i == 8) {
            recyclerView.n.e0(s1.b, s1.d)
        }
    }

    fun findViewHolderForPosition(i: Int): po4? {
        // Holders whose j() is true are skipped. A match whose view is listed in f.d is remembered
        // but scanning continues, and the first match not in f.d ends the loop. A result in f.d is
        // discarded, e.g. a sole match found only in f.d yields null.
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.f.B()
        var found: po4? = null
        for (i2 in 0 until childCount) {
            val child = recyclerView.f.A(i2)
            val holder = RecyclerView.M(child)
            if (holder != null && !holder.j() && holder.c == i) {
                val f = recyclerView.f
                val view = holder.a
                val arrayList = f.d as ArrayList<*>
                found = holder
                if (!arrayList.contains(view)) {
                    break
                }
            }
        }
        if (found != null) {
            val f2 = recyclerView.f
            val view2 = found.a
            val arrayList2 = f2.d as ArrayList<*>
            if (!arrayList2.contains(view2)) {
                return found
            }
            if (RecyclerView.Q0) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden")
            }
        }
        return null
    }

    fun markItemsChanged(o: Any?, i: Int, i2: Int) {
        // Affects positions from i up to, but not including, i + i2. For example, i = 3 and i2 = 2
        // affect positions 3 and 4.
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.f.B()
        val i3 = i2 + i
        for (i4 in 0 until childCount) {
            val child = recyclerView.f.A(i4)
            val holder = RecyclerView.M(child)
            if (holder != null && !holder.q()) {
                val i5 = holder.c
                if (i5 >= i) {
                    if (i5 < i3) {
                        holder.a(2)
                        // A null payload sets flag 1024. Once 1024 is set, later payloads are no
                        // longer collected.
                        if (o == null) {
                            holder.a(1024)
                        } else {
                            if ((holder.j and 1024) == 0) {
                                if (holder.k == null) {
                                    // k is created lazily, and l is an unmodifiable view over it.
                                    holder.k = ArrayList<Any?>()
                                    holder.l = Collections.unmodifiableList(holder.k)
                                }
                                holder.k.add(o)
                            }
                        }
                        (child.getLayoutParams() as zn4).c = true
                    }
                }
            }
        }
        val c = recyclerView.c
        val arrayList = c.e_2 as ArrayList<*>
        // Walking backwards keeps the later indices valid when c.i(i6) removes an entry.
        for (i6 in arrayList.size - 1 downTo 0) {
            val holder = arrayList[i6] as po4?
            if (holder != null) {
                val i7 = holder.c
                if (i7 >= i) {
                    if (i7 < i3) {
                        holder.a(2)
                        c.i(i6)
                    }
                }
            }
        }
        recyclerView.A0 = true
    }

    fun offsetForInsert(i: Int, i2: Int) {
        // Every attached holder (unless q() is true) and every cached holder at or after i moves
        // forward by i2. For example, inserting 2 at 5 moves 7 to 9 and leaves 4 alone. Only
        // attached changes set w0.f.
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.f.B()
        for (i3 in 0 until childCount) {
            val holder = RecyclerView.M(recyclerView.f.A(i3))
            if (holder != null && !holder.q()) {
                val i4 = holder.c
                if (i4 >= i) {
                    if (RecyclerView.Q0) {
                        // The message adds i2 itself because it is built before holder.n shifts
                        // the position.
                        Log.d("RecyclerView", "offsetPositionRecordsForInsert attached child $i3 holder $holder now at position ${holder.c + i2}")
                    }
                    holder.n(i2, false)
                    recyclerView.w0.f = true
                }
            }
        }
        val arrayList = recyclerView.c.e_2 as ArrayList<*>
        val size = arrayList.size
        for (i3 in 0 until size) {
            val holder = arrayList[i3] as po4?
            if (holder != null && holder.c >= i) {
                if (RecyclerView.Q0) {
                    Log.d("RecyclerView", "offsetPositionRecordsForInsert cached $i3 holder $holder now at position ${holder.c + i2}")
                }
                holder.n(i2, false)
            }
        }
        recyclerView.requestLayout()
        recyclerView.z0 = true
    }

    fun offsetForMove(i: Int, i2: Int) {
        // Positions between from and to, inclusive, are affected. The moved item jumps by i2 - i,
        // and the rest shift one step toward the vacated slot. For example, a move from 2 to 5
        // sends 2 to 5, and 3, 4 and 5 become 2, 3 and 4.
        val recyclerView = value as RecyclerView
        val childCount = recyclerView.f.B()
        val i3: Int
        val i4: Int
        val i5: Int
        val i6: Int
        val i7: Int
        var i8 = -1

        if (i < i2) {
            i4 = i
            i3 = i2
            i5 = -1
        } else {
            i3 = i
            i4 = i2
            i5 = 1
        }
        for (i9 in 0 until childCount) {
            val child = recyclerView.f.A(i9)
            val holder = RecyclerView.M(child)
            if (holder != null) {
                val i10 = holder.c
                if (i10 >= i4 && i10 <= i3) {
                    if (RecyclerView.Q0) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove attached child $i9 holder $holder")
                    }
                    if (holder.c == i) {
                        holder.n(i2 - i, false)
                    } else {
                        holder.n(i5, false)
                    }
                    recyclerView.w0.f = true
                }
            }
        }
        val arrayList = recyclerView.c.e_2 as ArrayList<*>
        // These are the same bounds and step as above, recomputed for the cached list: i8 is -1
        // for a forward move and 1 otherwise.
        if (i < i2) {
            i7 = i
            i6 = i2
        } else {
            i6 = i
            i7 = i2
            i8 = 1
        }
        val size = arrayList.size
        for (i12 in 0 until size) {
            val holder = arrayList[i12] as po4?
            if (holder != null) {
                val position = holder.c
                if (position >= i7 && position <= i6) {
                    if (position == i) {
                        holder.n(i2 - i, false)
                    } else {
                        holder.n(i8, false)
                    }
                    if (RecyclerView.Q0) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + i12 + " holder " + holder)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.z0 = true
    }

    // Returns this instance to the shared pool, which holds at most five entries.
    fun recycle() {
        // Whatever payload value held is replaced by the pool link. When five entries are already
        // pooled, the instance is not kept. Its type is left unchanged, so obtain can hand back an
        // instance carrying its old type.
        synchronized(sPoolLock) {
            if (sPoolSize < 5) {
                sPoolSize = sPoolSize + 1
                val head = sPool
                if (head != null) {
                    value = head
                } else {
                    value = null
                }
                sPool = this
            }
        }
    }

    // Each edge falls back through alternative slots before defaulting to 0.
    fun computeRectF(context: Context, isRTL: Int): RectF? {
        // Example: with array[1] = 4, array[0] = 2 and all other slots null, left-to-right gives
        // left 4, top 2, right 2, bottom 2.
        val array = value as Array<Float?>
        if (isRTL == 0) {
            val left = array[5] ?: array[1] ?: array[7] ?: array[0] ?: 0.0f
            val top = array[9] ?: array[3] ?: array[11] ?: array[8] ?: array[0] ?: 0.0f
            val right = array[6] ?: array[2] ?: array[7] ?: array[0] ?: 0.0f
            val bottom = array[10] ?: array[4] ?: array[11] ?: array[8] ?: array[0] ?: 0.0f
            return RectF(left, top, right, bottom)
        }
        if (isRTL == 1) {
            val sharedPreferences = context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", 0)
            val flipLeftAndRight = sharedPreferences.getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true)
            // With the preference true (its default), the whole left and right slot chains swap,
            // giving left 2 and right 4 in the example. With it false, only the first slot swaps,
            // giving left 4 and right 2.
            if (flipLeftAndRight) {
                val left = array[6] ?: array[2] ?: array[7] ?: array[0] ?: 0.0f
                val top = array[9] ?: array[3] ?: array[11] ?: array[8] ?: array[0] ?: 0.0f
                val right = array[5] ?: array[1] ?: array[7] ?: array[0] ?: 0.0f
                val bottom = array[10] ?: array[4] ?: array[11] ?: array[8] ?: array[0] ?: 0.0f
                return RectF(left, top, right, bottom)
            }
            val left = array[6] ?: array[1] ?: array[7] ?: array[0] ?: 0.0f
            val top = array[9] ?: array[3] ?: array[11] ?: array[8] ?: array[0] ?: 0.0f
            val right = array[5] ?: array[2] ?: array[7] ?: array[0] ?: 0.0f
            val bottom = array[10] ?: array[4] ?: array[11] ?: array[8] ?: array[0] ?: 0.0f
            return RectF(left, top, right, bottom)
        }
        // Any isRTL other than 0 or 1 is reported through qy1.f and yields null.
        qy1.f("Expected resolved layout direction")
        return null
    }

    companion object {
        /**
         * sPool is the head of a stack chained through value. In the shown code, sPool and
         * sPoolSize are only touched inside sPoolLock.
         */
        @JvmField
        var sPool: PooledHolder? = null
        @JvmField
        var sPoolSize: Int = 0
        @JvmField
        val sPoolLock: Any = Any()

        @JvmStatic
        fun create(i: Int): PooledHolder {
            // Produces a type-20 holder whose value is so6.a applied to to7.a(i).
            val result = so6.a(to7.a(i))
            return PooledHolder(result, 20)
        }

        // Takes an instance from the shared pool, or creates a new one when the pool is empty.
        @JvmStatic
        fun obtain(): PooledHolder {
            synchronized(sPoolLock) {
                val head = sPool
                if (head != null) {
                    // Pops the head by following its value link. Clearing value keeps the pool
                    // link from leaking out to the caller.
                    sPool = head.value as PooledHolder?
                    head.value = null
                    sPoolSize = sPoolSize - 1
                    return head
                }
            }
            // The fresh instance is created outside the lock; it has type 0 and a null value.
            return PooledHolder('\u0000', 0)
        }
    }
}
