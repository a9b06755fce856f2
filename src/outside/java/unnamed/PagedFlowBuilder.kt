/*
 * Several coroutine bodies share one continuation class: kind picks the body, label the point to
 * resume at, and receiver, second, third and fourth carry the values each body captured. invoke
 * has create build a fresh copy bound to the given completion and runs its invokeSuspend from
 * label 0. Before a call that may suspend, a body stores the next label and returns the suspended
 * marker if the call did; invokeSuspend is later called again with the delivered result, which
 * throwOnFailure checks, and continues from that label.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.View
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.common.util.concurrent.ListenableFuture
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLConnection
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Consumer
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

// Several suspend lambdas share this class: [kind] selects the body, [label] the resume point.
class PagedFlowBuilder(
    var receiver: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    continuation: CoroutineContinuation?,
    val kind: Int,
) : SuspendLambdaBase(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * 0 means not started; a label a body does not handle ends in the illegal-state report.
     */
    var label = 0

    /**
     * Leaves receiver null; create uses it for kinds 3, 7 and 8 and then sets receiver to the
     * lambda argument, and kind 4 uses it to build its kind-3 command handler.
     */
    constructor(
        second: Any?,
        third: Any?,
        fourth: Any?,
        continuation: CoroutineContinuation?,
        kind: Int,
    ) : this(null, second, third, fourth, continuation, kind)

    /**
     * Kinds 3, 7 and 8 take the lambda argument as their receiver. The other kinds keep the
     * receiver captured at construction and ignore value.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        // Kinds without a branch of their own, such as 5 or 9, produce a kind-10 copy, which runs
        // the worker-foreground body.
        return when (kind) {
            0 -> PagedFlowBuilder(receiver, second, third, fourth, completion, 0)
            1 -> PagedFlowBuilder(receiver, second, third, fourth, completion, 1)
            2 -> PagedFlowBuilder(receiver, second, third, fourth, completion, 2)
            3 -> {
                val lambda = PagedFlowBuilder(second, third, fourth, completion, 3)
                lambda.receiver = value
                lambda
            }
            4 -> PagedFlowBuilder(receiver, second, third, fourth, completion, 4)
            6 -> PagedFlowBuilder(receiver, second, third, fourth, completion, 6)
            7 -> {
                val lambda = PagedFlowBuilder(second, third, fourth, completion, 7)
                lambda.receiver = value
                lambda
            }
            8 -> {
                val lambda = PagedFlowBuilder(second, third, fourth, completion, 8)
                lambda.receiver = value
                lambda
            }
            else -> PagedFlowBuilder(receiver, second, third, fourth, completion, 10)
        }
    }

    /**
     * p2 must be a CoroutineContinuation; it becomes the new copy's completion. For kind 8 the
     * body's result is discarded and the suspended marker returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        return when (kind) {
            8 -> {
                (create(p1, p2 as CoroutineContinuation) as PagedFlowBuilder).invokeSuspend(unit)
                CoroutineMarker.COROUTINE_SUSPENDED
            }
            else -> (create(p1, p2 as CoroutineContinuation) as PagedFlowBuilder).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(value: Any?): Any? {
        return when (kind) {
            // Kind 0: receiver is the capture scope, second the session, third the content area
            // and fourth the consumer of the result. The area is converted to PixelRect for
            // performCapture, and the captured PixelRect is converted back to a Rect before
            // reaching the consumer.
            0 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val captured: Any?
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        val captureScope = receiver as AndroidCaptureScope
                        val session = second as ScrollCaptureSession
                        val contentArea = third as Rect
                        val rect = PixelRect(
                            contentArea.left,
                            contentArea.top,
                            contentArea.right,
                            contentArea.bottom
                        )
                        label = 1
                        captured = AndroidCaptureScope.performCapture(captureScope, session, rect, this)
                        if (captured === suspended) return suspended
                    }

                    1 -> {
                        ResultChecks.throwOnFailure(value)
                        captured = value
                    }

                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val accepted = captured as PixelRect
                val consumer = fourth as Consumer<Rect>
                consumer.accept(RectConversions.toAndroidRect(accepted))
                UnitValue.INSTANCE
            }

            // Kind 1: awaits awaitNotMet for the tracker and work spec, stores the returned number
            // in the AtomicInteger in third, then cancels the future in fourth, allowing
            // interruption.
            1 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val count: Any?
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        val tracker = receiver as ConstraintsTracker
                        val workSpec = second as WorkerInput
                        label = 1
                        count = ConstraintAwait.awaitNotMet(tracker, workSpec, this)
                        if (count === suspended) return suspended
                    }

                    1 -> {
                        ResultChecks.throwOnFailure(value)
                        count = value
                    }

                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val atomicCount = third as AtomicInteger
                // The result arrives as Any?, either returned directly or as the resumed value, so
                // it is read through Number.
                atomicCount.set((count as Number).toInt())
                val outerFuture = fourth as ListenableFuture<*>
                outerFuture.cancel(true)
                UnitValue.INSTANCE
            }

            2 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        val worker = receiver as ConstraintTrackingWorker
                        val context = second as WorkerContext
                        val info = third as ConstraintsTracker
                        val workSpec = fourth as WorkerInput
                        label = 1
                        // Kind 2 returns whatever this call returns, so a suspended marker passes
                        // straight to the caller and the value later resumed with becomes the
                        // result in branch 1.
                        ConstraintTrackingWorker.e(worker, context, info, workSpec, this)
                    }

                    1 -> {
                        ResultChecks.throwOnFailure(value)
                        value
                    }

                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Kind 3 is the command handler built by kind 4: second is the upstream flow, third
            // the shared state, fourth the initial value and receiver the command passed to
            // create. It branches on the command's ordinal.
            3 -> {
                val payload = third as ReplayOwner
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        val event = receiver as LifecycleEvent
                        when (event.ordinal) {
                            0 -> {
                                val upstream = second as UpstreamFlow
                                // The command is not read after this point, so receiver is cleared
                                // before the collection suspends.
                                receiver = null
                                label = 1
                                if (upstream.collect(payload, this) === suspended) return suspended
                            }

                            // Ordinal 1 does nothing and the body ends with Unit.
                            1 -> Unit
                            2 -> {
                                // An initial value identical to NoReplayMarker.MARKER ends the
                                // body with the unsupported error; otherwise updateState receives
                                // null and the initial value.
                                val initialValue = fourth as Float?
                                if ((initialValue as Any?) === NoReplayMarker.MARKER) {
                                    UnsupportedOps.unsupported("MutableStateFlow.resetReplayCache is not supported")
                                    return null
                                }
                                payload.updateState(null, initialValue)
                            }

                            else -> {
                                Unreachable.noWhenBranchMatched()
                                return null
                            }
                        }
                    }

                    // After the collection resumes, only a failure changes the outcome; success
                    // ends with Unit.
                    1 -> ResultChecks.throwOnFailure(value)
                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                UnitValue.INSTANCE
            }

            // Kind 4: receiver is the start mode, second the upstream flow, third the shared state
            // and fourth the initial value. EAGER collects upstream at once (label 1); LAZY waits
            // for a subscription check and then collects (labels 2 and 3); any other mode feeds
            // commands to a handler (label 4).
            4 -> {
                val unit = UnitValue.INSTANCE
                val upstream = second as UpstreamFlow
                val state = third as ReplayOwner
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        val mode = receiver as StartMode?
                        if (mode === ModeMarker.EAGER) {
                            label = 1
                            if (upstream.collect(state, this) === suspended) return suspended
                            return unit
                        }
                        if (mode !== ModeMarker.LAZY) {
                            // Commands come from the mode's block applied to the state's
                            // subscription flow; distinct is applied twice to the transformed flow
                            // before commands reach the handler.
                            val subscriptions = state.subscriptions()
                            val commandBlock = StartCommandBlock(mode, null)
                            val commands = BufferedFlow(
                                commandBlock,
                                subscriptions,
                                EmptyContext.INSTANCE,
                                -2,
                                OverflowPolicy.SUSPEND
                            )
                            val callback = SuspendCallback(2, null, 3)
                            val distinctCommands =
                                FlowOps.distinct(FlowOps.distinct(TransformedFlow(commands, callback, 0)))
                            // Built through the secondary constructor, so second, third and fourth
                            // line up with kind 3's upstream, state and initial value, and each
                            // command becomes its receiver through create.
                            val commandHandler = PagedFlowBuilder(upstream, state, fourth as Float?, null, 3)
                            label = 4
                            val handlerBlock = CommandHandlerBlock(commandHandler, null)
                            val outcome = FlowOps.buffered(
                                BufferedFlow(
                                    handlerBlock,
                                    distinctCommands,
                                    EmptyContext.INSTANCE,
                                    -2,
                                    OverflowPolicy.SUSPEND
                                ),
                                0
                            ).collect(NoOpCollector.INSTANCE, this)
                            if (outcome === suspended) return suspended
                            return unit
                        }
                        // Suspends until the subscription flow yields an element accepted by
                        // FirstPredicate; a resume at label 2 then falls through to the collection
                        // below.
                        val subscriptions = state.subscriptions()
                        val predicate = FirstPredicate(2, null)
                        label = 2
                        if (FlowOps.awaitFirst(subscriptions, predicate, this) === suspended) return suspended
                    }

                    1 -> {
                        ResultChecks.throwOnFailure(value)
                        return unit
                    }

                    2 -> ResultChecks.throwOnFailure(value)
                    // Labels 3 and 4 follow a collection, so resuming there only rethrows a
                    // failure or ends the body.
                    3, 4 -> {
                        ResultChecks.throwOnFailure(value)
                        return unit
                    }

                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                label = 3
                if (upstream.collect(state, this) === suspended) return suspended
                unit
            }

            // Kind 6: receiver is the fetcher whose URL is opened, second extra request headers,
            // third the handler given the parsed JSONObject and fourth the error callback given a
            // message. A non-200 status calls the error callback (label 2); success reads and
            // parses the body and calls the handler (label 1).
            6 -> {
                val unit = UnitValue.INSTANCE
                val onError = fourth as SuspendCallback
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                var failure: Exception? = null
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        try {
                            val connection: URLConnection =
                                HttpsJsonFetcher.url(receiver as HttpsJsonFetcher).openConnection()
                            // A connection that is not an HttpsURLConnection fails this cast; the
                            // ClassCastException is caught below and reported like any other
                            // failure.
                            val cfg = connection as HttpsURLConnection
                            cfg.requestMethod = "GET"
                            cfg.setRequestProperty("Accept", "application/json")
                            // These headers are applied after Accept, so an Accept entry in second
                            // replaces it.
                            for (entry in second as Map<String, String>) {
                                cfg.setRequestProperty(entry.key, entry.value)
                            }
                            // Reading responseCode sends the request and waits for the status
                            // line.
                            val responseCode = cfg.responseCode
                            if (responseCode != 200) {
                                // For example, a 404 reports "Bad response code: 404".
                                val errorMsg = "Bad response code: $responseCode"
                                label = 2
                                if (onError.invoke(errorMsg, this) === suspended) return suspended
                            } else {
                                val stream: InputStream = cfg.inputStream
                                val stdin = BufferedReader(InputStreamReader(stream))
                                val sb = StringBuilder()
                                // readLine drops line terminators, so the lines are joined with no
                                // separator; whitespace between JSON tokens is not needed for
                                // parsing.
                                while (true) {
                                    val ln = stdin.readLine()
                                    if (ln == null) break
                                    sb.append(ln)
                                }
                                stdin.close()
                                stream.close()
                                val json = JSONObject(sb.toString())
                                val handler = third as SuspendBlock
                                label = 1
                                if (handler.invoke(json, this) === suspended) return suspended
                            }
                        } catch (e: Exception) {
                            // Any exception from connecting, reading, parsing or a callback call
                            // that throws before suspending is kept for the error path below.
                            failure = e
                        }
                    }

                    // A failed resume from the handler, or from the status-code error call, is
                    // also sent to the error callback.
                    1, 2 -> try {
                        ResultChecks.throwOnFailure(value)
                    } catch (e: Exception) {
                        failure = e
                    }

                    // Label 3 follows the error callback itself, so a failure there is rethrown,
                    // not reported again.
                    3 -> ResultChecks.throwOnFailure(value)
                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (failure != null) {
                    // The callback gets the exception's message, or its toString when the message
                    // is null.
                    val fallback = failure.toString()
                    val displayMsg = failure.message ?: fallback
                    label = 3
                    if (onError.invoke(displayMsg, this) === suspended) return suspended
                }
                unit
            }

            // Kind 7: adds a job handle and the runner's transaction thread-local to the launching
            // scope's context, runs the block in fourth in that context and resumes the
            // continuation in third with the outcome.
            7 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val cont: CoroutineContinuation
                val outcome: Any?
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        val ctx = (receiver as LaunchScope).coroutineContext
                        val jobElement = ctx.get(ContextElementKey.KEY) as JobHolder
                        val threadRunner = second as ThreadRunner
                        val jobBridge = JobHandle(jobElement)
                        val newCtx = JobFactory.combine(jobElement as ElementBase, jobBridge)
                        val mergedCtx =
                            newCtx.plus(ThreadLocalContext(newCtx, threadRunner.transactionThreadLocal))
                        cont = third as ResumableContinuation
                        val block = fourth as SuspendBlock
                        // receiver holds the waiting continuation across the suspension, because
                        // branch 1 reads it back from there.
                        receiver = cont
                        label = 1
                        outcome = CoroutineBuilders.withContext(mergedCtx, block, this)
                        if (outcome === suspended) return suspended
                    }

                    1 -> {
                        cont = receiver as CoroutineContinuation
                        outcome = value
                    }

                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The block's result, or its failure, is passed on to the waiting continuation.
                cont.resumeWith(outcome)
                UnitValue.INSTANCE
            }

            // Kind 8: third lists indexes into per-index counts held by the shared lock in second,
            // fourth is a string array passed to the collector adapter and receiver is the
            // subscriber action. It raises each count, refreshes when an index became active or a
            // sync or refresh is pending, then collects events; when collection fails, the counts
            // are lowered again and the error rethrown.
            8 -> {
                val prerequisites = third as IntArray
                val sharedRef = second as RefCountedLock
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                lateinit var subscriberGroup: FlowAction
                var failure: Throwable? = null
                var refreshContext: Any? = null
                var needsRefresh = false
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        subscriberGroup = receiver as FlowAction
                        val mutex = sharedRef.tableStates
                        var needsInit = false
                        mutex.lock.lock()
                        try {
                            var activated = false
                            for (currentState in prerequisites) {
                                // Post-increment compares the old count: indexes [2, 5] with
                                // counts 0 and 3 become 1 and 4, and only index 2 sets needsSync.
                                // A repeated index such as [2, 2] raises the count twice but
                                // activates once.
                                if (mutex.counts[currentState]++ == 0L) {
                                    mutex.needsSync = true
                                    activated = true
                                }
                            }
                            // needsSync and pendingRefresh are read under the same lock as the
                            // counts, so the decision uses one consistent view of them.
                            needsInit = activated || mutex.needsSync || mutex.pendingRefresh
                        } finally {
                            mutex.lock.unlock()
                        }
                        if (needsInit) {
                            val scope = sharedRef.runner
                            // receiver keeps subscriberGroup across the suspensions at labels 1
                            // and 2, because locals do not survive a resume.
                            receiver = subscriberGroup
                            label = 1
                            refreshContext = DatabaseContexts.resolveContext(scope, this)
                            if (refreshContext === suspended) return suspended
                            needsRefresh = true
                        }
                    }

                    1 -> {
                        subscriberGroup = receiver as FlowAction
                        ResultChecks.throwOnFailure(value)
                        refreshContext = value
                        needsRefresh = true
                    }

                    2 -> {
                        subscriberGroup = receiver as FlowAction
                        ResultChecks.throwOnFailure(value)
                    }

                    3 -> try {
                        ResultChecks.throwOnFailure(value)
                        // A resume at label 3 never counts as normal completion: success becomes
                        // NothingValueException, so either way the code below releases the counts
                        // and throws.
                        throw NothingValueException()
                    } catch (e: Throwable) {
                        failure = e
                    }

                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (needsRefresh) {
                    receiver = subscriberGroup
                    label = 2
                    if (CoroutineBuilders.withContext(
                            refreshContext as ExecutionContext,
                            ScrollCaptureHelper(sharedRef, null, 10),
                            this
                        ) === suspended
                    ) return suspended
                }
                if (failure == null) {
                    try {
                        val flag = BooleanHolder()
                        val blueprint = sharedRef.events
                        val wrapper =
                            FlowCollectorAdapter(flag, subscriberGroup, fourth as Array<String>, prerequisites)
                        // Once the collection starts, the body returns the marker and resumes only
                        // through label 3.
                        receiver = null
                        label = 3
                        blueprint.collect(wrapper, this)
                        return suspended
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Collection ended with an error: release the observed tables again.
                val diff = sharedRef.tableStates
                // Release mirrors acquisition: counts 1 and 4 for [2, 5] return to 0 and 3, and
                // only index 2, dropping from 1, sets needsSync.
                diff.lock.lock()
                try {
                    var touched = false
                    for (idx in prerequisites) {
                        if (diff.counts[idx]-- == 1L) {
                            diff.needsSync = true
                            touched = true
                        }
                    }
                    if (!touched && !diff.needsSync) {
                        val refreshPending = diff.pendingRefresh
                    }
                } finally {
                    diff.lock.unlock()
                }
                // failure is non-null here: the collection step either returns or stores what it
                // threw.
                throw failure!!
            }

            else -> {
                // Kind 10, and any kind create maps to it: receiver is the worker context, second
                // the work spec, third the executor and fourth the Context. It awaits the worker's
                // foreground information, reports an illegal state when there is none, and
                // otherwise runs a notification update on the serial executor and awaits it.
                val workerName = (second as WorkerInput).workerName
                val worker = receiver as WorkerContext
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val fg: Any?
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(value)
                        val info = worker.foregroundInfoAsync()
                        label = 1
                        fg = WorkForegroundResolver.await(info, worker, this)
                        if (fg === suspended) return suspended
                    }

                    1 -> {
                        ResultChecks.throwOnFailure(value)
                        fg = value
                    }

                    2 -> {
                        ResultChecks.throwOnFailure(value)
                        return value
                    }

                    else -> {
                        ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val foregroundInfo = fg as ForegroundDetails?
                if (foregroundInfo == null) {
                    val msg = "Worker was marked important ($workerName) but did not provide ForegroundInfo"
                    ErrorLog.illegalState(msg)
                    return null
                }
                LogProvider.get()
                    .debug(WorkForegroundLogTag.TAG, "Updating notification for $workerName")
                val exe = third as WorkerExecutor
                val ctx = fourth as Context
                // The update uses the id from the worker's parameters and runs on the task
                // executor's serial executor.
                val wid: UUID = worker.params.id
                val executor = exe.taskExecutor.serialExecutor
                val job = NotificationUpdater(exe, wid, foregroundInfo, ctx)
                val future = FutureUtils.launchFuture(RunnableTask(15, executor, job))
                label = 2
                // The await result is the body's result, so the marker passes through; branch 2
                // returns the value later resumed with.
                CommonUtils.await(future, this)
            }
        }
    }
}
