/*
 * Static helpers collected behind one abstract base: an insert template that binds a value into a
 * compiled statement, database transaction runners that choose a coroutine context, service-config
 * parsing for load-balancing policies and status codes, view and animator setup, list builders,
 * logging gates and coroutine job checks. Apart from insert and the abstract members, all code
 * lives in the companion. For suspending work, runInTransactionSuspending goes through
 * resolveCoroutineScope to transactionCoroutine, or calls performTransaction directly when a
 * suspending transaction is already open. The config helpers' types line up, so the maps from
 * extractLoadBalancingConfigs can feed parseLoadBalancingConfigs, whose LbConfig list suits
 * selectAvailablePolicy.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belvovik.R
import com.facebook.react.bridge.ReactContext
import com.facebook.react.util.RCTLog
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.EnumSet
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

/**
 * Subclasses supply the SQL text and the way one value binds to it, and insert drives the compile,
 * bind and step cycle around those two members.
 */
abstract class ServiceUtils {
    abstract fun bind(statement: SupportSQLiteStatement, value: Any?)

    abstract fun handleResult(flow: ResultHolder)

    abstract fun onFailure(cause: StatusError)

    abstract val insertStatement: String

    fun insert(db: SupportSQLiteDatabase, any: Any?) {
        // A null value is skipped, so nothing is compiled or written.
        if (any == null) {
            return
        }

        // The statement is compiled on every call, and use closes it even when bind or step
        // throws.
        val stmt = db.compileStatement(insertStatement)

        stmt.use {
            bind(stmt, any)
            stmt.step()
        }
    }

    companion object {
        @JvmStatic
        fun <T> singletonListOf(value: T): List<T> {
            // The list is immutable, so set or add on it throws UnsupportedOperationException.
            return Collections.singletonList(value)
        }

        @JvmStatic
        fun createBuilder(): StringBuilderHolder = StringBuilderHolder(null)

        @JvmStatic
        fun <T> trimToSingleton(list: List<T>): List<T> {
            // Sizes 0 and 1 are replaced by immutable lists. Larger lists come back as the same
            // instance, so later changes to the argument stay visible to the caller.
            return when (list.size) {
                0 -> emptyList()
                1 -> singletonListOf(list[0])
                else -> list
            }
        }

        @JvmStatic
        fun runInTransaction(
            db: RoomDatabase,
            readOnly: Boolean,
            suspendingTransactionId: Boolean,
            block: Function1<*, *>,
        ): Any? {
            // The stored context is fetched twice: first to look for a suspending-transaction
            // marker, then as the context for the blocking run.
            val transactionDispatcher = db.transactionContext
            db.assertNotMainThread()

            // An open database with no transaction on this thread, but a TransactionElement in the
            // stored context, means the caller is running inside a suspending transaction's
            // inherited context. A blocking transaction is refused there with
            // IllegalStateException.
            if (db.isOpenInternal() && !db.inTransaction()) {
                val element = transactionDispatcher.get()?.get(TransactionElement.Key)
                if (element != null) {
                    error("Cannot access database on a different coroutine " + "context inherited from a suspending transaction.")
                }
            }

            // When nothing is stored, the block runs with EmptyCoroutineContext.
            val context = transactionDispatcher.get() ?: EmptyCoroutineContext

            // Hands the context, the database, both flags and the block to BlockingRunner, and
            // returns whatever that run produces.
            return BlockingRunner.runUninterruptible(
                BlockingTransactionBlock(context, db, suspendingTransactionId, readOnly, block, null)
            )
        }

        @JvmStatic
        suspend fun runInTransactionSuspending(
            db: RoomDatabase,
            readOnly: Boolean,
            block: ConnectionBlock,
        ): Any? {
            // The block joins the running transaction through performTransaction only when all
            // three hold: the database is open, suspending transactions are enabled and one is in
            // progress. In every other case it first switches to the context built by
            // resolveCoroutineScope.
            val delegatedTransaction = db.isOpenInternal() && db.isSuspendingEnabled() && db.inTransaction()

            return if (!delegatedTransaction) {
                val context = resolveCoroutineScope(db)
                withContext(context) { transactionCoroutine(db, block, readOnly) }
            } else {
                db.performTransaction(
                    readOnly,
                    TransactionBlock(null, db, block, readOnly)
                )
            }
        }


        @JvmField
        val tmpLocation = IntArray(2)

        @JvmStatic
        fun rectsIntersect(a: Rect, b: Rect): Boolean {
            // The comparisons are strict, so rectangles that only share an edge do not intersect.
            // For example, a.right = 10 and b.left = 10 gives false.
            return a.top < b.bottom && b.top < a.bottom && a.left < b.right && b.left < a.right
        }


        @kotlin.jvm.JvmStatic
        fun selectAvailablePolicy(
            policyCandidates: List<LbConfig>,
            registry: PolicyRegistry,
        ): PolicyResult {
            // Names with no registered provider are collected in order. The first candidate that
            // has a provider decides the result, and later candidates are never looked at.
            val availableStrings: MutableList<String?> =
                ArrayList<String?>()

            for (candidate in policyCandidates) {
                val lbProvider: PolicyProvider? = registry.getProvider(candidate.name)
                if (lbProvider == null) {
                    availableStrings.add(candidate.name)
                    continue
                }

                // The skipped names are logged at FINEST only when a usable provider follows them.
                if (!availableStrings.isEmpty()) {
                    Logger.getLogger(
                        ServiceUtils::class.java.name
                    )
                        .log(
                            Level.FINEST,
                            "{0} specified by Service Config are not available",
                            availableStrings
                        )
                }
                val policy = lbProvider.create(candidate.config)
                // A provider's parse error is returned as is, without falling back to the next
                // candidate.
                if (policy.error != null) {
                    return policy
                }
                return PolicyResult(
                    PolicyWrapper(lbProvider, policy.config)
                )
            }

            // This is reached only when no candidate has a provider. An empty candidate list ends
            // here too, with the message naming [].
            return PolicyResult(
                StatusError.INTERNAL.withDescription(
                    "None of $availableStrings specified by Service Config are available."
                )
            )
        }


        @JvmField
        val stateListAnimatorAttrs = intArrayOf(android.R.attr.stateListAnimator)

        @JvmStatic
        fun setAppBarElevation(appBar: LiftableAppBar, elevationDp: Float) {
            // A state list uses the first entry whose states all match, so order matters. The
            // three-state entry must come before the plain enabled entry, or it could never be
            // chosen.
            val animDuration = appBar.resources.getInteger(R.integer.app_bar_elevation_anim_duration)
            val stateListAnimator = StateListAnimator()
            stateListAnimator.addState(
                intArrayOf(
                    android.R.attr.state_enabled,
                    R.attr.state_liftable,
                    // a negative attribute id matches while that state is off
                    -2130969801,
                ), ObjectAnimator.ofFloat(appBar, "elevation", 0f).setDuration(animDuration.toLong())
            )
            stateListAnimator.addState(
                intArrayOf(android.R.attr.state_enabled),
                ObjectAnimator.ofFloat(appBar, "elevation", elevationDp).setDuration(animDuration.toLong())
            )
            // The empty state set matches whatever the earlier entries did not, which is any state
            // without enabled, and drops elevation to zero with no animation.
            stateListAnimator.addState(
                IntArray(0),
                ObjectAnimator.ofFloat(appBar, "elevation", 0f).setDuration(0L)
            )
            appBar.stateListAnimator = stateListAnimator
        }


        @kotlin.jvm.JvmStatic
        fun isNullOrEmpty(s: String?): Boolean {
            // Whitespace-only text such as a single space counts as not empty.
            return s == null || s.isEmpty()
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        /**
         * Depth-first walk over the attached nodes under root, using an explicit stack instead of
         * recursion. match is called only for NodeVisitor nodes whose type() and class equal
         * root's. Its answer can stop the whole walk or skip the current branch.
         */
        @JvmStatic
        fun visitSubtreeIf(root: NodeVisitor, match: (NodeVisitor) -> NodeVisitResult) {
            val rootNode = root as Node
            // The root must be attached, or IllegalStateException is thrown.
            if (!rootNode.node.isAttached) {
                error("visitSubtreeIf called on an unattached node")
            }
            // The work stack starts with room for 16 entries. When root has no child, the stack is
            // seeded through NodeChildren.push instead.
            val branches = GrowableArray(arrayOfNulls<Node>(16))
            val child = rootNode.node.child
            if (child == null) {
                NodeChildren.push(branches, rootNode.node)
            } else {
                branches.add(child)
            }

            outer@ while (branches.size != 0) {
                val branch = branches.removeAt(branches.size - 1)
                // The aggregate mask lets a whole branch be passed over when no node in it carries
                // the bit. Each node down the child chain is then tested against the same bit in
                // its own kindSet.
                if (branch.aggregateChildKindSet and 0x40000 != 0) {
                    var leaf: Node? = branch
                    while (leaf != null) {
                        if (leaf.kindSet and 0x40000 != 0) {
                            var delegate: Node? = leaf
                            var delegatingChildren: GrowableArray<Node>? = null
                            // This loop flattens delegation. A NodeVisitor is offered to match, a
                            // DelegatingNode carrying the bit is expanded into its delegates, and
                            // the next pending delegate is popped from delegatingChildren.
                            while (delegate != null) {
                                if (delegate is NodeVisitor) {
                                    val result = if (root.type() == delegate.type() && root.javaClass == delegate.javaClass) {
                                        match(delegate)
                                    } else {
                                        NodeVisitResult.ContinueTraversal
                                    }
                                    if (result == NodeVisitResult.CancelTraversal) {
                                        return
                                    }
                                    if (result == NodeVisitResult.SkipSubtreeAndContinueTraversal) {
                                        // Skipping jumps past the push at the end of the outer
                                        // loop, so this branch is never handed to
                                        // NodeChildren.push.
                                        continue@outer
                                    }
                                } else if (delegate.kindSet and 0x40000 != 0 && delegate is DelegatingNode) {
                                    // With one matching delegate, that delegate simply becomes
                                    // current. From the second match on, the held delegate and
                                    // each new one move into delegatingChildren. For example,
                                    // delegates A and B that both carry the bit end as [A, B],
                                    // with delegate set to null.
                                    var count = 0
                                    var next: Node? = delegate.firstDelegate
                                    while (next != null) {
                                        if (next.kindSet and 0x40000 != 0) {
                                            count++
                                            if (count == 1) {
                                                delegate = next
                                            } else {
                                                if (delegatingChildren == null) {
                                                    delegatingChildren = GrowableArray(arrayOfNulls<Node>(16))
                                                }
                                                if (delegate != null) {
                                                    delegatingChildren.add(delegate)
                                                    delegate = null
                                                }
                                                delegatingChildren.add(next)
                                            }
                                        }
                                        next = next.child
                                    }
                                    // With one delegate, the loop runs again on it without
                                    // touching the pending list. With zero or several, control
                                    // falls through to pop the next pending one.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                delegate = NodeChildren.pop(delegatingChildren)
                            }
                        }
                        leaf = leaf.child
                    }
                }
                NodeChildren.push(branches, branch)
            }
        }

        @kotlin.jvm.JvmStatic
        fun parseLoadBalancingConfigs(options: List<Map<String?, *>?>?): List<LbConfig>? {
            // Null input gives null, not an empty list.
            if (options == null) {
                return null
            }
            val getCallback: MutableList<LbConfig> =
                ArrayList()
            for (key in options) {
                // Each entry must be a map with exactly one key, which is the policy name. Zero or
                // two keys throw a RuntimeException that shows the offending map, and a null entry
                // fails on !!.
                if (key!!.size != 1) {
                    throw RuntimeException("There are " + key.size + " fields in a LoadBalancingConfig object. Exactly one" + " is expected. Config=" + key)
                }
                // The lone key names the policy, and its value is read as the policy's config
                // object through WatchlistWidgetUpdater.getObject.
                val policyName = key.entries.iterator().next().key
                val policyConfig = WatchlistWidgetUpdater.getObject(policyName, key)
                getCallback.add(LbConfig(policyName, policyConfig))
            }
            // The result is read-only. For example, [{round_robin={}}] becomes one LbConfig named
            // round_robin.
            return Collections.unmodifiableList(getCallback)
        }


        @JvmStatic
        fun logVerbose(tag: String, message: String) {
            if (isLoggable(Log.VERBOSE, tag)) {
                Log.v(tag, message)
            }
        }

        @JvmStatic
        fun <T> unwrapResult(result: ResultState<T>): T? = when (result) {
            is ResultState.Value -> result.value
            ResultState.Empty -> null
        }

        /**
         * Logs a warning through [RCTLog] when the context has an active React instance, and always through [NativeLog].
         * @param message text to log
         */
        @JvmStatic
        fun warnReactNative(reactContext: ReactContext?, message: String) {
            if (reactContext != null && reactContext.hasActiveReactInstance()) {
                reactContext.getJSModule(RCTLog::class.java).logIfNoNativeHook("warn", message)
            }

            NativeLog.warn("ReactNative", message)
        }

        @JvmStatic
        fun storeClampedFraction(value: Float, into: FloatArray, index: Int): Int {
            var clamped = value
            if (clamped < 0f) clamped = 0f
            if (clamped > 1f) clamped = 1f

            // Values within about 1e-6 of the range [0, 1] are stored clamped and return 1. For
            // example, -0.0000005 stores 0. Anything farther out, such as 1.5, stores NaN and
            // returns 0. A NaN input fails every comparison, so it also stores NaN and returns 0.
            val reversed = if (abs(clamped - value) <= 1.05e-6f) {
                clamped
            } else {
                Float.NaN
            }

            into[index] = reversed
            return if (reversed.isNaN()) 0 else 1
        }


        @JvmStatic
        fun buildGoogleIdRequestBundle(
            serverClientId: String?, requestId: String?, filterByAccounts: Boolean,
            autoSelect: Boolean, hostedDomainFilter: String?,
        ): Bundle {
            // Fills the identity library's request keys. requestId goes into the nonce slot, while
            // the linked service, token deposition scopes and verified-phone request are always
            // left empty or false.
            val bundle = Bundle()
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE", requestId)
            bundle.putBoolean(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS", filterByAccounts
            )
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID", null)
            bundle.putStringArrayList(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES", null
            )
            bundle.putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER", false)
            bundle.putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED", autoSelect)
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", hostedDomainFilter)
            return bundle
        }

        @JvmStatic
        fun buildRequestParams(builder: RequestParamsSource): RequestParams {
            // A non-empty secondaryValue selects the secondary id and value and ignores the
            // primary fields. Otherwise the primary pair is used. Either way, both the id and the
            // value pass through Requirements.checkNotEmpty before they are stored.
            if (!TextUtils.isEmpty(builder.secondaryValue)) {
                val secondaryId = builder.secondaryId
                val secondaryValue = builder.secondaryValue
                val enabled = builder.enabled
                val params = RequestParams()
                Requirements.checkNotEmpty(secondaryId)
                params.secondaryId = secondaryId
                Requirements.checkNotEmpty(secondaryValue)
                params.secondaryValue = secondaryValue
                params.enabled = enabled
                return params
            }
            val primaryId = builder.primaryId
            val primaryValue = builder.primaryValue
            val enabled = builder.enabled
            val params = RequestParams()
            Requirements.checkNotEmpty(primaryId)
            params.primaryId = primaryId
            Requirements.checkNotEmpty(primaryValue)
            params.primaryValue = primaryValue
            params.enabled = enabled
            return params
        }

        /** Invokes the static method [methodName] of [clazz] with the given typed arguments. */
        @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
        @kotlin.jvm.JvmStatic
        fun invokeStaticMethod(
            clazz: Class<*>, methodName: String, vararg args: ReflectArg,
        ): Any? {
            // Parameter types come from each ReflectArg's declared type, not from the value's
            // runtime class, so the lookup needs the exact declared signature. getDeclaredMethod
            // finds only methods declared on clazz itself, not inherited ones.
            val numArgs = args.size
            val argTypes = arrayOfNulls<Class<*>>(numArgs)
            val argValues: Array<Any?> = arrayOfNulls(numArgs)
            for (i in args.indices) {
                argTypes[i] = args[i].type as Class<*>?
                argValues[i] = args[i].value
            }
            return clazz
                .getDeclaredMethod(methodName, *argTypes)
                .invoke(null, *argValues) // static method so no instance
        }

        /**
         * The varargs are copied into a new ArrayList, and the empty case skips the view wrapper.
         */
        @JvmStatic
        fun newArrayList(vararg elements: Any?): ArrayList<Any?> =
            if (elements.isEmpty()) {
                ArrayList()
            } else {
                ArrayList(ArrayCollectionView(elements, true))
            }

        @JvmStatic
        fun arrayListOf(vararg elements: Any?): ArrayList<Any?> =
            if (elements.isEmpty()) {
                ArrayList()
            } else {
                ArrayList(ArrayCollectionView(elements, true))
            }

        /**
         * Non-empty input returns a fixed-size view backed by the vararg array, so set writes
         * through to it. Empty input returns the shared empty list.
         */
        @JvmStatic
        fun listOf(vararg elements: Any?): List<Any?> {
            return if (elements.isNotEmpty()) elements.asList() else emptyList()
        }

        @JvmStatic
        fun toImmutableOrEmpty(list: Vector<Any?>): Vector<Any?> {
            // The argument is checked as mutable and then frozen in place. The same vector is
            // returned when it has elements, and Vector.EMPTY otherwise.
            with(list) {
                checkIsMutable()
                isReadOnly = true
                return if (count > 0) list else Vector.EMPTY
            }
        }

        @JvmStatic
        fun newCapacityList(): Vector<Any?> =
            Vector(10)


        @JvmStatic
        fun logDebug(msg: String) {
            if (isLoggable(Log.DEBUG, "SoLoader")) {
                Log.d("SoLoader", msg)
            }
        }

        /**
         * Parceling utils
         */
        @JvmStatic
        fun unmarshall(data: ByteArray, creator: Parcelable.Creator<*>): ParcelPayload? {
            // The cursor has to be rewound to 0 after unmarshall, because unmarshall leaves it at
            // the end of the data and createFromParcel would otherwise read nothing.
            Requirements.checkNotNull(creator)
            val parcel = Parcel.obtain()
            parcel.unmarshall(data, 0, data.size)
            parcel.setDataPosition(0)
            val result = creator.createFromParcel(parcel) as ParcelPayload?
            parcel.recycle()
            return result
        }

        @JvmStatic
        fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
            // All names are gathered, and the query statement is closed, before any DROP runs, so
            // the schema is not changed while sqlite_master is being read.
            val existingTriggers = newCapacityList()
            db.compileStatement("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.step()) {
                    existingTriggers.add(cursor.getString(0))
                }
            }
            val iterator = toImmutableOrEmpty(existingTriggers).listIterator(0)
            while (iterator.hasNext()) {
                val triggerName = iterator.next() as String
                // Only triggers with the room_fts_content_sync_ prefix are dropped, and IF EXISTS
                // keeps a repeated name or a rerun from failing.
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }


        @JvmStatic
        fun inflateAlertTitle(ctx: ServiceBinder, title: String?): View {
            // The view is inflated with a null parent, so the root's layout params are not
            // applied. API 28 and later configure the title through Api28Impl, while older
            // versions get an accessibility delegate instead.
            val titleView = LayoutInflater.from(ctx)
                .inflate(R.layout.alert_title_layout, null)
            val alertTitle: TextView = titleView.findViewById<View>(R.id.alert_title) as TextView
            alertTitle.text = title
            alertTitle.isFocusable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Api28Impl.configureTitle(alertTitle)
            } else {
                ViewAccessibility.setAccessibilityDelegate(alertTitle, AlertTitleAccessibilityDelegate(alertTitle, 1))
            }
            return titleView
        }

        @JvmStatic
        suspend fun resolveCoroutineScope(db: RoomDatabase): CoroutineContext {
            // Whether the database is open or not, the result is the scope's context plus any
            // transaction context found in the caller's coroutine context. The + operator lets the
            // transaction's elements replace elements with the same key.
            val transactionElement = coroutineContext[TransactionElement.Key]
            val createTransactionContext = transactionElement?.context
            return if (db.isOpenInternal()) {
                val scope = db.coroutineScope
                if (createTransactionContext != null) {
                    scope.coroutineContext + createTransactionContext
                } else {
                    scope.coroutineContext
                }
            } else {
                val context = db.coroutineScope.coroutineContext
                context + (createTransactionContext ?: EmptyCoroutineContext)
            }
        }

        /**
         * Returns `[0, size - 1]`, the range that includes all indices of [collection].
         */
        @JvmStatic
        fun collectionIndices(collection: Collection<*>): IntRange =
            0..collection.size - 1

        /**
         * Returns the last valid index of [list].
         */
        @JvmStatic
        fun lastIndex(list: List<*>): Int =
            list.size - 1

        @JvmStatic
        fun requireJob(context: CoroutineContext): Job {
            // A context with no Job, such as EmptyCoroutineContext, throws IllegalStateException
            // naming that context.
            return context[Job] ?: error("Current context doesn't contain Job in it: $context")
        }

        @JvmStatic
        fun parseStatusCodes(key: String?, options: Map<String?, *>): Set<StatusCode>? {
            // A missing key gives null. Numbers must be integral: 4.5 truncates to 4, 4.0 differs
            // from 4.5, and the check fails. fromCode must also return a status whose code value
            // equals the number. Strings must match an enum constant name exactly, so case
            // matters. Duplicate codes collapse in the EnumSet.
            val getter = WatchlistWidgetUpdater.getList(key, options) ?: return null

            val code: EnumSet<StatusCode> = EnumSet.noneOf(StatusCode::class.java)
            for (value in getter) {
                val statusCodeStr: StatusCode = if (value is Double) {
                    val statusCodeDouble = value
                    val statusCodeInt = statusCodeDouble.toInt()
                    ArgumentChecks.checkArgument(value, "Status code %s is not integral", statusCodeInt.toDouble() == statusCodeDouble)
                    val statusError = StatusError.fromCode(statusCodeInt)
                    val isValid = statusError.code.value == statusCodeDouble.toInt()
                    ArgumentChecks.checkArgument(value, "Status code %s is not valid", isValid)
                    statusError.code
                } else if (value is String) {
                    try {
                        StatusCode.valueOf(value)
                    } catch (e: IllegalArgumentException) {
                        throw StatusException("Status code $value is not valid", e)
                    }
                } else {
                    throw StatusException("Can not convert status code $value to Status.Code, because its " + "type is ${value!!.javaClass}")
                }
                code.add(statusCodeStr)
            }
            return Collections.unmodifiableSet(code)
        }


        @kotlin.jvm.JvmStatic
        fun extractLoadBalancingConfigs(config: Map<String?, *>): List<Any?> {
            // An explicit loadBalancingConfig list takes priority. Only when it is absent or empty
            // is the loadBalancingPolicy string used, lowercased with Locale.ROOT so locale rules
            // cannot alter letters, and wrapped as a one-key map with an empty config. For
            // example, ROUND_ROBIN becomes {round_robin={}}.
            val lbConfigs = ArrayList<Any?>()
            if (config.containsKey("loadBalancingConfig")) {
                val loadBalancerConfigs = WatchlistWidgetUpdater.getList("loadBalancingConfig", config)
                if (loadBalancerConfigs != null) {
                    WatchlistWidgetUpdater.checkObjectList(loadBalancerConfigs)
                }
                lbConfigs.addAll(loadBalancerConfigs!!)
            }
            if (lbConfigs.isEmpty()) {
                val lbPolicy = WatchlistWidgetUpdater.getString("loadBalancingPolicy", config)
                if (lbPolicy != null) {
                    lbConfigs.add(Collections.singletonMap(lbPolicy.lowercase(Locale.ROOT), Collections.EMPTY_MAP))
                }
            }

            return Collections.unmodifiableList(lbConfigs)
        }

        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        fun invokeOnJobCompletion(
            job: Job,
            onCancelling: Boolean,
            handler: DisposableCallback,
        ): DisposableHandle {
            // JobImpl takes the internal path, which receives onCancelling and the handler
            // directly. Other Job types go through invokeOnCompletion, which is passed
            // handler.isOnCancelling() first, this method's onCancelling second, and the handler's
            // invoke.
            return if (job is JobImpl) {
                job.invokeOnCompletionInternal(onCancelling, handler)
            } else {
                job.invokeOnCompletion(handler.isOnCancelling(), onCancelling, handler::invoke)
            }
        }

        /**
         * Ensures that the job in [context] is active.
         *
         * If the job is no longer active, throws its cancellation exception.
         * This function does not do anything if there is no [Job] in the context.
         */
        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        fun ensureActive(context: CoroutineContext) {
            context[Job]?.run {
                val active = isActive
                if (!active) {
                    throw getCancellationException()
                }
            }
        }

        /**
         * Returns `true` when the [Job] in [context] is still active, or when the context has no [Job].
         */
        @JvmStatic
        fun isActive(context: CoroutineContext): Boolean =
            context[Job]?.isActive ?: true

        @JvmStatic
        fun isLoggable(level: Int, tag: String): Boolean {
            // On API 25 and below, Log.isLoggable throws IllegalArgumentException for tags longer
            // than 23 characters. A 30-character tag is therefore checked by its first 23
            // characters.
            if (Build.VERSION.SDK_INT <= 25) {
                if (tag.length > 23) {
                    return Log.isLoggable(tag.substring(0, 23), level)
                }
            }
            return Log.isLoggable(tag, level)
        }
    }
}
