/*
 * Holds an abstract drag-callback base class whose companion object gathers standalone helpers.
 * The helpers cover packed-float offset arithmetic, transform and length parsing, ceiling
 * division, index checks, pager composition, edge-effect fling absorption, migration path search
 * and exception reporting. withTimeoutOrNull, joinAllList and joinAllArray are resumable state
 * machines. Each keeps its progress in a frame whose label records the step reached, and a label
 * with its sign bit set marks a frame being resumed rather than a new call. withTimeout and
 * withTimeoutOrNull both go through setupTimeout. isInstantApp shares the cachedContext and
 * cachedInstantApp pair under the class lock.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.EdgeEffect
import com.facebook.react.bridge.ReadableArray
import com.horcrux.svg.SVGLength
import java.io.Closeable
import java.math.RoundingMode
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * Subclasses must supply capture, release, position-change, clamping and describe behaviour, while
 * the open hooks default to doing nothing or returning 0. dragState is fixed at construction, and
 * in this class only toString reads it.
 */
public abstract class DragCallback(@JvmField val dragState: Int) {

    abstract fun onViewDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    /**
     * @return true to capture the view, false otherwise
     */
    abstract fun tryCaptureView(view: View, pointerId: Int): Boolean

    /**
     * The open hooks here and below have empty bodies, so a subclass overrides only the ones it
     * needs.
     */
    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    open fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {}

    open fun onDragEnd() {}

    /**
     * Returns 0 unless overridden, as getDragRange below also does, so a subclass that reports no
     * range gets 0 from both.
     */
    open fun getViewHorizontalDragRange(child: View): Int {
        return 0
    }

    open fun getDragRange(): Int {
        return 0
    }

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    /**
     * Value whose text stands for this callback when [dragState] is 8.
     */
    abstract fun describe(): Any

    /**
     * Only a dragState of exactly 8 routes through describe(). Any other value falls back to the
     * default object text of class name and hash.
     */
    override fun toString(): String {
        return when (dragState) {
            8 -> describe().toString()
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Remembers the application context that the cached instant-app answer was computed for.
         * isInstantApp compares it by identity before trusting cachedInstantApp.
         */
        @JvmField
        var cachedContext: Context? = null

        /**
         * Null means no answer is cached yet. isInstantApp also clears it before recomputing.
         */
        @JvmField
        var cachedInstantApp: Boolean? = null

        @JvmField
        val EASING_NAMES = arrayOf("standard", "accelerate", "decelerate", "linear")

        /**
         * A zero-size map built from empty key and value arrays, created once when the companion
         * is initialised.
         */
        @JvmField
        val EMPTY_LONG_MAP = LongObjectMap(0, LongArray(0), arrayOfNulls<Any>(0))

        /**
         * Adds an integer offset to a float offset, both packed into a long.
         */
        @JvmStatic
        fun plusIntOffset(offset: Long, intOffset: Long): Long {
            // The high 32 bits hold the x float's raw bits, and the int x from the high half of
            // intOffset is added to it as a float. For example, x = 1.5f plus int 2 gives 3.5f.
            val x = Float.fromBits((offset shr 32).toInt()) + (intOffset shr 32).toInt()
            // Masking to the low 32 bits and then calling toInt restores the y float's bits and
            // the signed int y exactly, including negative values.
            val y = Float.fromBits((offset and 0xffffffffL).toInt()) + (intOffset and 0xffffffffL).toInt()
            // The y bits are masked before the OR, because a float with its sign bit set would
            // otherwise sign-extend and overwrite the x half.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        }

        /**
         * Rounds both halves of a packed float offset into a packed integer offset.
         */
        @JvmStatic
        fun roundToIntOffset(offset: Long): Long {
            // Math.round on a float rounds halves upward. For example, 2.5 becomes 3 and -2.5
            // becomes -2.
            val x = Math.round(Float.fromBits((offset shr 32).toInt()))
            // The rounded y is masked to 32 bits so that a negative y such as -2 does not fill the
            // high half, which holds x.
            return (Math.round(Float.fromBits((offset and 0xffffffffL).toInt())).toLong() and 0xffffffffL) or
                (x.toLong() shl 32)
        }

        @JvmStatic
        fun setupTimeout(task: TimeoutTask, block: Function2<Any?, Any?, Any?>): Any? {
            // Schedules the timeout for task.timeMillis, using the delay resolver chosen from the
            // continuation's context, before the block starts.
            val handle = DelayResolver.delayFor(task.continuation.context)
                .scheduleTimeout(task.timeMillis, task, task.coroutineContext)
            // Ties the scheduled handle to the task's completion through the registered
            // DisposeOnFinish handler.
            CompletionHandlers.register(task, true, DisposeOnFinish(handle))
            // Starts the block in the task's own frame. The returned value is either the block's
            // result or a suspension marker passed back to the caller.
            return UndispatchedStarts.startIgnoringTimeout(task, false, task, block)
        }

        /**
         * Reads a 6-value transform into [values] in matrix order; returns the array size.
         */
        @JvmStatic
        fun readMatrix(array: ReadableArray, values: FloatArray, scale: Float): Int {
            // Any size other than 6 is returned as it is and leaves values untouched, so callers
            // can test the result against 6.
            val size = array.size()
            if (size != 6) {
                return size
            }
            // The source is read column by column, as pairs (0,1), (2,3) and (4,5), and written
            // row by row. The two translation entries, source indices 4 and 5, are the only ones
            // multiplied by scale.
            values[0] = array.getDouble(0).toFloat()
            values[1] = array.getDouble(2).toFloat()
            values[2] = array.getDouble(4).toFloat() * scale
            values[3] = array.getDouble(1).toFloat()
            values[4] = array.getDouble(3).toFloat()
            values[5] = array.getDouble(5).toFloat() * scale
            return 6
        }

        @JvmStatic
        fun withTimeout(timeMillis: Long, block: Function2<Any?, Any?, Any?>, continuation: CoroutineStep): Any? {
            // A zero or negative timeout throws at once, without creating a task or running the
            // block.
            if (timeMillis <= 0L) {
                throw TimeoutCancelledException("Timed out immediately", null)
            }
            return setupTimeout(TimeoutTask(timeMillis, continuation), block)
        }

        @JvmStatic
        fun withTimeoutOrNull(timeMillis: Long, block: Function2<Any?, Any?, Any?>, continuation: CoroutineStep): Any? {
            val frame: TimeoutOrNullFrame
            // A frame of this type with the sign bit of its label set is a resume. Subtracting
            // Int.MIN_VALUE clears that bit and recovers the stored label.
            if (continuation is TimeoutOrNullFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                frame = continuation
            } else {
                frame = TimeoutOrNullFrame(continuation)
            }
            val result = frame.result
            val label = frame.label
            // Label 0 is the first entry. Label 1 is the resumption after setupTimeout suspended.
            if (label == 0) {
                ResultChecks.throwOnFailure(result)
                // Unlike withTimeout, a zero or negative timeout yields null without running the
                // block.
                if (timeMillis <= 0L) {
                    return null
                }
                // Keeps the task so that a later TimeoutCancelledException can be matched to this
                // call's own timeout by identity.
                val timeoutRef = ObjectHolder()
                try {
                    frame.timeoutRef = timeoutRef
                    // The label is set to 1 before setupTimeout runs, so a suspension resumes into
                    // the label-1 branch below.
                    frame.label = 1
                    val task = TimeoutTask(timeMillis, frame)
                    timeoutRef.value = task
                    return setupTimeout(task, block)
                } catch (e: TimeoutCancelledException) {
                    // A timeout that belongs to another, outer task is rethrown. Only this call's
                    // own timeout turns into null.
                    if (e.coroutine !== timeoutRef.value) {
                        throw e
                    }
                    return null
                }
            }
            // Any label other than 0 or 1 is reported through Errors.illegalState, and null is
            // returned.
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On resume the timeoutRef saved in the frame is reused, and a failure result is
            // rethrown by throwOnFailure and filtered the same way as above.
            val timeoutRef = frame.timeoutRef
            try {
                ResultChecks.throwOnFailure(result)
                return result
            } catch (e: TimeoutCancelledException) {
                if (e.coroutine !== timeoutRef.value) {
                    throw e
                }
                return null
            }
        }

        /**
         * Integer division rounded towards positive infinity.
         */
        @JvmStatic
        fun divideRoundingUp(dividend: Int, divisor: Int): Int {
            // With the mode fixed to CEILING, the result is the exact quotient rounded toward
            // positive infinity.
            val mode = RoundingMode.CEILING
            if (divisor == 0) {
                throw ArithmeticException("/ by zero")
            }
            // Kotlin Int division truncates toward zero, so a nonzero remainder means the quotient
            // may still need one step of adjustment.
            var quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder != 0) {
                // This is 1 when dividend and divisor have the same sign and -1 otherwise. For 7 /
                // 2 the quotient is 3, the remainder is 1 and signum is 1, so the result rises to
                // 4. For -7 / 2 the quotient is -3 and signum is -1, so the result stays -3.
                val signum = ((dividend xor divisor) shr 31) or 1
                val increment = when (mode) {
                    RoundingMode.UNNECESSARY ->
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    RoundingMode.DOWN -> false
                    RoundingMode.FLOOR -> signum < 0
                    RoundingMode.UP -> true
                    RoundingMode.CEILING -> signum > 0
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                        val absRemainder = Math.abs(remainder)
                        val comparison = absRemainder - (Math.abs(divisor) - absRemainder)
                        if (comparison == 0) false else comparison > 0
                    }
                    else -> throw AssertionError()
                }
                if (increment) {
                    quotient += signum
                }
            }
            return quotient
        }

        @JvmStatic
        fun requireNonNullArg(value: Any?, name: String) {
            if (value != null) {
                return
            }
            Throws.nullPointer(name + " must not be null")
        }

        @JvmStatic
        fun horizontalPager(
            state: PageState,
            modifier: ModifierChain,
            contentPadding: PaddingSpec,
            pageSize: PagerSetting,
            beyondViewportPageCount: Int,
            pageSpacing: Float,
            verticalAlignment: VerticalAlign,
            flingBehavior: FlingSpec,
            userScrollEnabled: Boolean,
            nestedScrollConnection: ScrollConnection,
            snapSetting: PagerSetting,
            overscroll: OverscrollSpec,
            content: PageContent,
            composer: Composition,
            changed: Int
        ) {
            // Opens a restart group for this composable so that its body can be skipped or re-run
            // later on its own.
            composer.startRestartGroup(-1372972868)
            // Combines the caller's changed bits with bits from the change checks on state,
            // beyondViewportPageCount, pageSpacing and userScrollEnabled. The other fixed bits are
            // OR-ed in unconditionally.
            val dirty = changed or (if (composer.changedObject(state)) 4 else 2) or 0xd80 or
                (if (composer.changedInt(beyondViewportPageCount)) 16384 else 8192) or
                (if (composer.changedFloat(pageSpacing)) 131072 else 65536) or 0x580000 or
                (if (composer.changedBoolean(userScrollEnabled)) 67108864 else 33554432)
            var padding = contentPadding
            var size = pageSize
            var alignment = verticalAlignment
            var fling = flingBehavior
            var connection = nestedScrollConnection
            var snap = snapSetting
            var effect = overscroll
            // The body runs only when the composer decides the combined change bits require it.
            // Otherwise the whole group is skipped.
            if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
                composer.startDefaults(-127, null, 0, null)
                val orientation = ScrollAxis.Horizontal
                var skipDefaults = false
                // Defaults are skipped only when the caller's changed flags have bit 0 set, the
                // composer is skipping rather than inserting, and the current scope is missing or
                // lacks flag 4.
                if ((changed and 1) != 0 && composer.isSkipping() && !composer.inserting) {
                    val scope = composer.currentRecomposeScope()
                    if (scope == null || (scope.flags and 4) == 0) {
                        skipDefaults = true
                    }
                }
                if (skipDefaults) {
                    composer.skipToGroupEnd()
                } else {
                    // When defaults are not skipped, these lines overwrite the passed padding,
                    // size, alignment, fling, connection, snap and overscroll. The fling and
                    // nested-scroll values are built from state.
                    padding = PaddingSpec()
                    size = PagerSetting.DEFAULT_SIZE
                    alignment = Aligns.centerVertically
                    fling = PagerHelpers.flingBehavior(state, composer, (dirty and 0xe) or 0x30000)
                    val pagerConnection = PagerHelpers.nestedScrollConnection(state, orientation, composer, (dirty and 0xe) or 0x1b0)
                    snap = PagerSetting.DEFAULT_SNAP
                    effect = OverscrollHelpers.remember(composer)
                    connection = pagerConnection
                }
                // Masks the dirty bits before they are repacked into the change flags expected by
                // PagerLayout.pager.
                val masked = dirty and 0xfe3fffff.toInt()
                composer.end(false)
                val scope = composer.currentRecomposeScope()
                if (scope != null) {
                    val flags = scope.flags
                    // If the current scope has flag 1, flag 2 is added to it as well.
                    if ((flags and 1) != 0) {
                        scope.flags = 2 or flags
                    }
                }
                val horizontalAlignment = Aligns.centerHorizontally
                val shifted = masked shl 12
                // Lays out a horizontal pager. Horizontal alignment is fixed to centre, and the
                // vertical alignment is the resolved alignment.
                PagerLayout.pager(
                    modifier, state, padding, orientation, fling, userScrollEnabled, effect,
                    beyondViewportPageCount, pageSpacing, size, connection, horizontalAlignment, alignment, snap,
                    content, composer,
                    ((masked shl 3) and 0x70) or 0x6d86 or ((masked shr 6) and 0x380000) or
                        (0xe000000 and shifted) or (shifted and 0x70000000),
                    1797510
                )
            } else {
                composer.skipToGroupEnd()
            }
            // A non-null scope receives a PagerRecomposer holding the resolved values, so a
            // recomposition re-invokes with them. The final 0 here differs from verticalPager's 1.
            val endScope = composer.endRestartGroup()
            if (endScope != null) {
                endScope.updateBlock = PagerRecomposer(
                    state, modifier, padding, size, beyondViewportPageCount, pageSpacing, alignment, fling,
                    userScrollEnabled, connection, snap, effect, content, changed, 0
                )
            }
        }

        /**
         * Builds a rounded rectangle whose four corners share [radius].
         */
        @JvmStatic
        fun roundRectOf(left: Float, top: Float, right: Float, bottom: Float, radius: Long): RoundedRect {
            // Unpacks the radius halves and repacks them with the same bit layout, so corner
            // carries the same x and y as radius.
            val x = Float.fromBits((radius shr 32).toInt())
            val y = Float.fromBits((radius and 0xffffffffL).toInt())
            val corner = (x.toRawBits().toLong() shl 32) or (0xffffffffL and y.toRawBits().toLong())
            // The same packed radius is used for all four corners.
            return RoundedRect(left, top, right, bottom, corner, corner, corner, corner)
        }

        @JvmStatic
        fun verticalPager(
            state: PageState,
            modifier: ModifierChain,
            contentPadding: PaddingSpec,
            pageSize: PagerSetting,
            beyondViewportPageCount: Int,
            pageSpacing: Float,
            horizontalAlignment: HorizontalAlign,
            flingBehavior: FlingSpec,
            userScrollEnabled: Boolean,
            nestedScrollConnection: ScrollConnection,
            snapSetting: PagerSetting,
            overscroll: OverscrollSpec,
            content: PageContent,
            composer: Composition,
            changed: Int
        ) {
            // Mirrors horizontalPager step for step, with the axis set to Vertical and the default
            // alignment set to centre horizontally.
            composer.startRestartGroup(632853564)
            val dirty = changed or (if (composer.changedObject(state)) 4 else 2) or 0xd80 or
                (if (composer.changedInt(beyondViewportPageCount)) 16384 else 8192) or
                (if (composer.changedFloat(pageSpacing)) 131072 else 65536) or 0x580000 or
                (if (composer.changedBoolean(userScrollEnabled)) 67108864 else 33554432)
            var padding = contentPadding
            var size = pageSize
            var alignment = horizontalAlignment
            var fling = flingBehavior
            var connection = nestedScrollConnection
            var snap = snapSetting
            var effect = overscroll
            if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
                composer.startDefaults(-127, null, 0, null)
                val orientation = ScrollAxis.Vertical
                var skipDefaults = false
                if ((changed and 1) != 0 && composer.isSkipping() && !composer.inserting) {
                    val scope = composer.currentRecomposeScope()
                    if (scope == null || (scope.flags and 4) == 0) {
                        skipDefaults = true
                    }
                }
                if (skipDefaults) {
                    composer.skipToGroupEnd()
                } else {
                    padding = PaddingSpec()
                    size = PagerSetting.DEFAULT_SIZE
                    // Here the defaulted alignment is the horizontal one. The vertical alignment
                    // passed to the layout is fixed to centre below.
                    alignment = Aligns.centerHorizontally
                    fling = PagerHelpers.flingBehavior(state, composer, (dirty and 0xe) or 0x30000)
                    val pagerConnection = PagerHelpers.nestedScrollConnection(state, orientation, composer, (dirty and 0xe) or 0x1b0)
                    snap = PagerSetting.DEFAULT_SNAP
                    effect = OverscrollHelpers.remember(composer)
                    connection = pagerConnection
                }
                val masked = dirty and 0xfe3fffff.toInt()
                composer.end(false)
                val scope = composer.currentRecomposeScope()
                if (scope != null) {
                    val flags = scope.flags
                    if ((flags and 1) != 0) {
                        scope.flags = 2 or flags
                    }
                }
                val verticalAlignment = Aligns.centerVertically
                val shifted = masked shl 12
                PagerLayout.pager(
                    modifier, state, padding, orientation, fling, userScrollEnabled, effect,
                    beyondViewportPageCount, pageSpacing, size, connection, alignment, verticalAlignment, snap,
                    content, composer,
                    ((masked shl 3) and 0x70) or 0x6d86 or ((masked shr 6) and 0x380000) or
                        (0xe000000 and shifted) or (shifted and 0x70000000),
                    1797510
                )
            } else {
                composer.skipToGroupEnd()
            }
            val endScope = composer.endRestartGroup()
            if (endScope != null) {
                // The trailing 1 is the only argument that differs from the PagerRecomposer built
                // in horizontalPager.
                endScope.updateBlock = PagerRecomposer(
                    state, modifier, padding, size, beyondViewportPageCount, pageSpacing, alignment, fling,
                    userScrollEnabled, connection, snap, effect, content, changed, 1
                )
            }
        }

        /**
         * Lets the edge effect absorb the fling if its travel distance fits within the effect's
         * pulled distance times [size]; returns the consumed velocity, or 0 when not absorbed.
         */
        @JvmStatic
        fun absorbFling(effect: EdgeEffect, velocity: Float, size: Float, density: DensityProvider): Float {
            // Estimates how far the fling would travel from the speed of velocity, using the
            // friction and deceleration constants combined with the screen density.
            val friction = FlingConstants.friction
            val physicalCoefficient = (density.density * 386.0878f * 160.0f * 0.84f).toDouble()
            val scaledVelocity = (Math.abs(velocity) * 0.35f).toDouble()
            val coefficient = friction * physicalCoefficient
            val log = Math.log(scaledVelocity / coefficient)
            // The distance is coefficient times (scaledVelocity / coefficient) raised to
            // decelerationRate / decelerationRateMinusOne, computed through log and exp.
            val distance = (Math.exp(FlingConstants.decelerationRate / FlingConstants.decelerationRateMinusOne * log) * coefficient).toFloat()
            val sdk = Build.VERSION.SDK_INT
            // On API 31 and above, the bound is the effect's current distance times size. Below
            // API 31 the bound is 0, so the fling is absorbed only when the computed distance is
            // not positive.
            if (distance <= (if (sdk >= 31) EdgeEffectApi31.distance(effect) else 0.0f) * size) {
                val absorbVelocity = Numbers.roundToInt(velocity)
                if (sdk >= 31) {
                    effect.onAbsorb(absorbVelocity)
                    return velocity
                }
                // Before API 31, onAbsorb is called only on a finished effect. The full velocity
                // is still returned as consumed either way.
                if (effect.isFinished) {
                    effect.onAbsorb(absorbVelocity)
                }
                return velocity
            }
            return 0.0f
        }

        @JvmStatic
        fun awaitAll(list: ArrayList<*>, continuation: AwaitStep): Any? {
            // An empty list returns the shared empty result at once, without creating an await
            // operation or suspending.
            if (list.isEmpty()) {
                return EmptyItems.INSTANCE
            }
            @Suppress("UNCHECKED_CAST")
            return AwaitAllOp((list as ArrayList<PendingValue>).toTypedArray()).await(continuation)
        }

        @JvmStatic
        fun checkStartEndIndexes(startIndex: Int, endIndex: Int, size: Int) {
            // Bounds are checked before ordering, so (5, 7, 6) reports out of bounds even though
            // start <= end. (3, 2, 5) passes the bounds check and is rejected as startIndex >
            // endIndex.
            if (startIndex >= 0 && endIndex <= size) {
                if (startIndex <= endIndex) {
                    return
                }
                Throws.illegalArgument(Messages.formatPair(startIndex, endIndex, "startIndex: ", " > endIndex: "))
                return
            }
            IndexErrors.outOfBounds(size, Messages.formatRange(startIndex, "startIndex: ", endIndex, ", endIndex: ", ", size: "))
        }

        @JvmStatic
        fun checkFromToIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            // Same two-step check as checkStartEndIndexes, with the messages built from the
            // fromIndex and toIndex labels.
            if (fromIndex >= 0 && toIndex <= size) {
                if (fromIndex <= toIndex) {
                    return
                }
                Throws.illegalArgument(Messages.formatPair(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
                return
            }
            IndexErrors.outOfBounds(size, Messages.formatRange(fromIndex, "fromIndex: ", toIndex, ", toIndex: ", ", size: "))
        }

        /**
         * Closes [closeable]; a failure while closing is added as suppressed to [cause] when one is given.
         */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            // A null closeable does nothing. With no cause, any exception from close propagates to
            // the caller.
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    // With a cause present, a close failure is attached to cause as suppressed and
                    // not thrown.
                    closeable.close()
                } catch (closeException: Throwable) {
                    ThrowableHelpers.addSuppressed(cause, closeException)
                }
            }
        }

        /**
         * Finds a chain of registered steps leading from [start] to [end], preferring the
         * farthest jump each time; returns null when no chain exists.
         */
        @JvmStatic
        fun findPath(registry: MigrationRegistry, start: Int, end: Int): List<Any>? {
            var current = start
            if (current == end) {
                // Equal versions need no steps, so the shared empty result is returned.
                return EmptyItems.INSTANCE
            }
            val upgrade = end > current
            val result = ArrayList<Any>()
            // Each pass moves current strictly toward end, so the loop ends either at end or with
            // a null result.
            while (if (upgrade) current < end else current > end) {
                @Suppress("UNCHECKED_CAST")
                val migrations = registry.migrations as LinkedHashMap<Int, TreeMap<Int, Any>?>
                val entry: ValuePair?
                if (upgrade) {
                    val map = migrations[current]
                    // For an upgrade the targets are walked from highest key to lowest, so the
                    // first acceptable target is the farthest jump.
                    entry = if (map != null) ValuePair(map, map.descendingKeySet()) else null
                } else {
                    val map = migrations[current]
                    // For a downgrade the TreeMap's ascending keys are used, so the smallest
                    // acceptable target, again the farthest jump, comes first.
                    entry = if (map != null) ValuePair(map, map.keys) else null
                }
                if (entry == null) {
                    // A version with no registered map ends the search with null. Earlier choices
                    // are not revisited.
                    return null
                }
                @Suppress("UNCHECKED_CAST")
                val targets = entry.first as Map<Int, Any>
                val iterator = (entry.second as Iterable<*>).iterator()
                var found = false
                while (iterator.hasNext()) {
                    val target = (iterator.next() as Number).toInt()
                    // An upgrade accepts targets in the range current < target <= end, and a
                    // downgrade accepts end <= target < current. For example, from 1 with targets
                    // {2, 3, 5} and end 4, 5 is skipped and 3 is taken.
                    if (if (upgrade) current + 1 > target || target > end else end > target || target >= current) {
                        continue
                    }
                    // The target came from this map's own key set, so the lookup finds it.
                    val migration = targets[target]!!
                    result.add(migration)
                    found = true
                    current = target
                    break
                }
                if (!found) {
                    return null
                }
            }
            return result
        }

        @JvmStatic
        fun resolveLength(length: SvgLengthValue?, relative: Double, scale: Double, fontSize: Double): Double {
            // A null length resolves to 0.
            if (length == null) {
                return 0.0
            }
            val unit = length.unit
            var value = length.value
            // unitScale starts as fontSize, so EMS multiplies by the font size and EXS by half of
            // it.
            var unitScale = fontSize
            val result: Double
            when (unit) {
                SVGLength.UnitType.NUMBER, SVGLength.UnitType.PX -> {
                    unitScale = 1.0
                    value *= unitScale
                    result = value * scale
                }
                // Percentages use relative and are not multiplied by scale. For example, 50 with
                // relative 200 gives 100.
                SVGLength.UnitType.PERCENTAGE -> result = value / 100.0 * relative
                SVGLength.UnitType.EMS -> {
                    value *= unitScale
                    result = value * scale
                }
                SVGLength.UnitType.EXS -> {
                    unitScale /= 2.0
                    value *= unitScale
                    result = value * scale
                }
                // Absolute units convert through a fixed factor before scaling. For example, 2 cm
                // with scale 1 gives 70.86614.
                SVGLength.UnitType.CM -> {
                    unitScale = 35.43307
                    value *= unitScale
                    result = value * scale
                }
                SVGLength.UnitType.MM -> {
                    unitScale = 3.543307
                    value *= unitScale
                    result = value * scale
                }
                SVGLength.UnitType.IN -> {
                    unitScale = 90.0
                    value *= unitScale
                    result = value * scale
                }
                SVGLength.UnitType.PT -> {
                    unitScale = 1.25
                    value *= unitScale
                    result = value * scale
                }
                SVGLength.UnitType.PC -> {
                    unitScale = 15.0
                    value *= unitScale
                    result = value * scale
                }
                else -> result = value * scale
            }
            // Adding 0.0 turns a -0.0 result into 0.0.
            return result + 0.0
        }

        @JvmStatic
        fun parseLength(text: String, relative: Double, scale: Double, fontSize: Double): Double {
            // Trims every character at or below the space character from both ends.
            val trimmed = text.trim { it <= ' ' }
            var end = trimmed.length
            val last = end - 1
            // Empty text and the word normal both resolve to 0.
            if (end != 0 && trimmed != "normal") {
                // A last code point of 37 makes the rest a number that is divided by 100 and
                // multiplied by relative, without scale.
                if (trimmed.codePointAt(last) == 37) {
                    return trimmed.substring(0, last).toDouble() / 100.0 * relative
                }
                val suffixStart = end - 2
                val number: Double
                // A two-letter suffix is examined only when at least one character precedes it. A
                // two-character text such as 12 is parsed whole.
                if (suffixStart > 0) {
                    var unitScale = fontSize
                    when (trimmed.substring(suffixStart)) {
                        "cm" -> {
                            unitScale = 35.43307
                            end = suffixStart
                        }
                        "em" -> end = suffixStart
                        "in" -> {
                            unitScale = 90.0
                            end = suffixStart
                        }
                        "mm" -> {
                            unitScale = 3.543307
                            end = suffixStart
                        }
                        "pc" -> {
                            unitScale = 15.0
                            end = suffixStart
                        }
                        "pt" -> {
                            unitScale = 1.25
                            end = suffixStart
                        }
                        "px" -> {
                            end = suffixStart
                            unitScale = 1.0
                        }
                        else -> unitScale = 1.0
                    }
                    number = trimmed.substring(0, end).toDouble() * unitScale
                } else {
                    number = trimmed.toDouble()
                }
                return number * scale
            }
            return 0.0
        }

        /**
         * Passes the exception to every registered handler, then to the current thread's
         * uncaught exception handler.
         */
        @JvmStatic
        fun handleUncaughtException(context: ExecutionContext, exception: Throwable) {
            // Each registered handler gets the exception in turn. One handler failing does not
            // stop the later handlers.
            @Suppress("UNCHECKED_CAST")
            for (handler in ExceptionHandlers.handlers as List<ExceptionHandler>) {
                try {
                    handler.handle(exception)
                } catch (handlerException: Throwable) {
                    val reported: Throwable
                    // A handler that rethrows the same exception reports it unchanged. Any other
                    // failure is wrapped in a RuntimeException that carries the original as
                    // suppressed.
                    if (exception === handlerException) {
                        reported = exception
                    } else {
                        reported = RuntimeException("Exception while trying to handle coroutine exception", handlerException)
                        ThrowableHelpers.addSuppressed(reported, exception)
                    }
                    val thread = Thread.currentThread()
                    val uncaughtExceptionHandler = thread.uncaughtExceptionHandler
                    // Failures of the uncaught exception handler itself are swallowed, here and
                    // below.
                    try {
                        uncaughtExceptionHandler.uncaughtException(thread, reported)
                    } catch (ignored: Throwable) {
                    }
                }
            }
            try {
                // Attaches the context details to the exception as suppressed before the final
                // report, ignoring any failure to do so.
                ThrowableHelpers.addSuppressed(exception, ContextDetails(context))
            } catch (ignored: Throwable) {
            }
            // The exception always reaches the current thread's uncaught exception handler once
            // after the loop, even if handlers already saw it.
            val thread = Thread.currentThread()
            val uncaughtExceptionHandler = thread.uncaughtExceptionHandler
            try {
                uncaughtExceptionHandler.uncaughtException(thread, exception)
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Whether the app runs as an instant app; the answer is cached per application context.
         */
        @JvmStatic
        fun isInstantApp(context: Context): Boolean = synchronized(DragCallback::class.java) {
            val applicationContext = context.applicationContext
            val previousContext = cachedContext
            if (previousContext != null) {
                val cached = cachedInstantApp
                // The cached answer is reused only while the application context is the same
                // object it was computed for.
                if (cached != null && previousContext === applicationContext) {
                    return cached
                }
            }
            // Clearing first means the value is recomputed whenever the cache does not match.
            cachedInstantApp = null
            // On Oreo and later the package manager answers directly.
            if (SdkChecks.isAtLeastOreo()) {
                cachedInstantApp = applicationContext.packageManager.isInstantApp
            } else {
                try {
                    // Earlier releases infer the answer from whether this runtime class can be
                    // loaded through the context's class loader.
                    context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    cachedInstantApp = true
                } catch (e: ClassNotFoundException) {
                    cachedInstantApp = false
                }
            }
            // The context is stored after the answer, so the pair always describes one
            // computation.
            cachedContext = applicationContext
            return cachedInstantApp!!
        }

        /**
         * Whether all four corners have the same radius, with equal x and y.
         */
        @JvmStatic
        fun hasUniformCorners(rect: RoundedRect): Boolean {
            // The comparison is on raw bits. The top-left x half must equal its y half, and the
            // other three packed corners must equal top-left exactly, so 0.0 and -0.0 count as
            // different.
            val corner = rect.topLeftRadius
            return (corner ushr 32) == (0xffffffffL and corner) && corner == rect.topRightRadius &&
                corner == rect.bottomRightRadius && corner == rect.bottomLeftRadius
        }

        @JvmStatic
        fun joinAllList(jobs: List<*>, continuation: CoroutineStep): Any? {
            val frame: JoinListFrame
            // A resume is recognised by the sign bit of the label, as in withTimeoutOrNull.
            if (continuation is JoinListFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                frame = continuation
            } else {
                frame = JoinListFrame(continuation)
            }
            val result = frame.result
            val label = frame.label
            val spilled: Int
            val iterator: Iterator<*>
            if (label != 0) {
                if (label != 1) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // On resume, the iterator saved in the frame continues from the job after the one
                // that suspended.
                spilled = frame.spilled
                iterator = frame.iterator
                ResultChecks.throwOnFailure(result)
            } else {
                ResultChecks.throwOnFailure(result)
                iterator = jobs.iterator()
                spilled = 0
            }
            while (iterator.hasNext()) {
                val job = iterator.next() as Joinable
                // The iterator and label are stored before each join, so a suspension can resume
                // into the label-1 branch.
                frame.iterator = iterator
                frame.spilled = spilled
                frame.label = 1
                // A suspending join returns the suspension marker at once. Otherwise the loop
                // moves on to the next job.
                if (job.join(frame) === SuspendState.COROUTINE_SUSPENDED) {
                    return SuspendState.COROUTINE_SUSPENDED
                }
            }
            // Reaching the end of the jobs, including an empty list, returns the Unit value.
            return UnitValue.INSTANCE
        }

        @JvmStatic
        fun joinAllArray(jobs: Array<Joinable>, continuation: CoroutineStep): Any? {
            val frame: JoinArrayFrame
            if (continuation is JoinArrayFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                frame = continuation
            } else {
                frame = JoinArrayFrame(continuation)
            }
            val result = frame.result
            val label = frame.label
            val size: Int
            val spilled: Int
            val array: Array<Joinable>
            var index: Int
            if (label != 0) {
                if (label != 1) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // On resume, the array, size and index are restored from the frame.
                size = frame.size
                val lastIndex = frame.index
                spilled = frame.spilled
                @Suppress("UNCHECKED_CAST")
                array = frame.jobs as Array<Joinable>
                ResultChecks.throwOnFailure(result)
                // The job at the saved index has finished joining, so the loop restarts at the
                // next index.
                index = lastIndex + 1
            } else {
                ResultChecks.throwOnFailure(result)
                size = jobs.size
                index = 0
                array = jobs
                spilled = 0
            }
            while (index < size) {
                val job = array[index]
                frame.jobs = array
                frame.spilled = spilled
                // Index and size are saved before each join, so a resume knows where to continue.
                frame.index = index
                frame.size = size
                frame.label = 1
                if (job.join(frame) === SuspendState.COROUTINE_SUSPENDED) {
                    return SuspendState.COROUTINE_SUSPENDED
                }
                index++
            }
            return UnitValue.INSTANCE
        }

        @JvmStatic
        fun startAsync(context: ExecutionContext, block: Function2<Any?, Any?, Any?>): DeferredHandle {
            // Wraps the block with the DEFAULT start mode and hands it to Deferreds.start,
            // returning the handle it produces.
            return Deferreds.start(AsyncBlock(context, StartMode.DEFAULT, block, 5))
        }
    }
}
