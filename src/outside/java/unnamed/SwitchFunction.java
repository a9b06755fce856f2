/*
 * Serves as many unrelated one-argument lambdas from a single class: the case index fixed at
 * construction selects which branch invoke runs. Each branch casts its argument to the type it
 * expects and derives a value from it. The branches filter a context element, format a map entry
 * or a map-buffer entry as text, test session or screen state, trim set entries in a preference
 * map, or read rows from a work database through prepared statements. Any index without its own
 * case, negative ones included, runs the default branch, which loads scheduled work specs. An
 * argument of the wrong type for the chosen case fails with ClassCastException.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.facebook.react.ReactHost;
import com.facebook.react.common.mapbuffer.ReadableMapBuffer;
import com.dralaren.GoogleSignInController;
import com.swmansion.reanimated.nativeProxy.EventHandler;
import com.swmansion.rnscreens.ScreenFragment;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class SwitchFunction implements Function1 {
    /**
     * Selects the branch of invoke. It is final and set once by either constructor, so a given
     * instance always behaves the same way.
     */
    public final int caseIndex;

    public SwitchFunction(int i) {
        this.caseIndex = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The repeated getClass() calls on arguments act only as null checks: they throw
        // NullPointerException on null before the branch does any work.
        switch (this.caseIndex) {
            case 0:
                ContextElementKey contextElementKey = (ContextElementKey) obj;
                // Returns the element itself when it is a JobHolder and null for any other
                // element, so callers can filter and cast in one step.
                return contextElementKey instanceof JobHolder ? (JobHolder) contextElementKey : null;
            case 1:
                // Formats an entry as "key : value", and the key must be a String or the cast
                // throws. For example, the entry ("ids", new Object[]{"a", "b"}) gives "ids : [a,
                // b]".
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                StringBuilder concatStrings = SpecialEffectsHelper.concatStrings(key, " : ");
                // Object arrays are expanded element by element, because appending an array
                // directly would print only its type and hash code. Primitive arrays are not
                // Object[], so they are appended as they are.
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                    value.getClass();
                }
                concatStrings.append(value);
                return concatStrings.toString();
            case 2:
                Exception exc = (Exception) obj;
                exc.getClass();
                // Rethrows the given exception unchanged and unchecked, so this case never returns
                // a value.
                throw sneakyThrow(exc);
            case 3:
                return EventHandler.c((ReactiveScheduler) obj);
            case 4:
                ParseException parseException = (ParseException) obj;
                parseException.getClass();
                // A corrupt session config store is logged as a warning and swallowed, and
                // Completed.INSTANCE is returned instead of letting the exception propagate.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", parseException);
                return Completed.INSTANCE;
            case 5:
                SessionConfig sessionConfig = (SessionConfig) obj;
                sessionConfig.getClass();
                // Yields true only for type 3, 1 or 5 when the config is not disabled. Any other
                // type returns false at once without reading isDisabled. For example, type 1 with
                // isDisabled true gives false, and type 2 gives false whatever isDisabled holds.
                int i = sessionConfig.type;
                boolean z;
                if (i != 3) {
                    z = true;
                    if (i != 1 && i != 5) {
                        z = false;
                        return Boolean.valueOf(z);
                    }
                } else {
                    z = true;
                }
                if (sessionConfig.isDisabled) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 6:
                return GoogleSignInController.a((Byte) obj);
            case 7:
                // trims every set entry to the current date and records how many remain
                PreferenceMap preferenceMap = (PreferenceMap) obj;
                // ROOT is the key that receives the count of kept entries, or is removed when none
                // are kept.
                PreferenceKey preferenceKey = DateKeys.ROOT;
                Map entries = preferenceMap.asMap();
                Map map = preferenceMap.storage;
                long j = 0;
                for (Map.Entry dateEntry : (Set<Map.Entry>) entries.entrySet()) {
                    // Only entries whose value is a Set are examined; entries holding any other
                    // value are left untouched.
                    if (dateEntry.getValue() instanceof Set) {
                        PreferenceKey entryKey = (PreferenceKey) dateEntry.getKey();
                        Set set = (Set) dateEntry.getValue();
                        // The current date is formatted again for each set entry, and that string
                        // is what the set is tested against.
                        String formattedDate = DateKeys.formatDate(System.currentTimeMillis());
                        // A set containing today's date is replaced by an unmodifiable set holding
                        // only that date and is counted. A set without it is removed from storage
                        // outright rather than emptied.
                        if (set.contains(formattedDate)) {
                            String[] values = {formattedDate};
                            HashSet hashSet = new HashSet(1);
                            Object element = values[0];
                            element.getClass();
                            if (hashSet.add(element)) {
                                preferenceMap.put(entryKey, Collections.unmodifiableSet(hashSet));
                            } else {
                                IndexOutOfBoundsHelper.requireNoDuplicate(element, "duplicate element: ");
                                return null;
                            }
                            j++;
                        } else {
                            entryKey.getClass();
                            preferenceMap.invalidate();
                            map.remove(entryKey);
                        }
                    }
                }
                // For example, three set entries of which two contain today's date store 2 under
                // ROOT. When none do, ROOT is removed rather than stored as 0.
                if (j == 0) {
                    preferenceKey.getClass();
                    preferenceMap.invalidate();
                    map.remove(preferenceKey);
                } else {
                    preferenceMap.put(preferenceKey, Long.valueOf(j));
                }
                // The preference map is changed in place, so this case always returns null.
                return null;
            case 8:
                Map inputMap = (Map) obj;
                inputMap.getClass();
                // Returns the same map object after the null check; no copy is made.
                return inputMap;
            case 9:
                View view = (View) obj;
                view.getClass();
                // Maps a view to its id, boxed as an Integer.
                return Integer.valueOf(view.getId());
            case 10:
                return ReactHost.a((Boolean) obj);
            case 11:
                return ReactHost.b((Map) obj);
            case 12:
                Throwable throwable = (Throwable) obj;
                throwable.getClass();
                // This case and the one before it both return the throwable's cause, which is null
                // when none was set.
                return throwable.getCause();
            case 13:
                Throwable failure = (Throwable) obj;
                failure.getClass();
                return failure.getCause();
            case 14:
                // Renders one map-buffer entry as "key=value" and returns the StringBuilder
                // itself, not a String.
                MapBufferItem mapBufferItem = (MapBufferItem) obj;
                DataType[] dataTypes = ReadableMapBuffer.d;
                mapBufferItem.getClass();
                StringBuilder sb = new StringBuilder();
                int offset = mapBufferItem.offset;
                ReadableMapBuffer readableMapBuffer = mapBufferItem.buffer;
                ByteBuffer byteBuffer = readableMapBuffer.a;
                // The key is a 16-bit value at the entry offset. Masking with 0xffff reads it
                // unsigned, so a stored short of -1 prints as 65535. The value slot starts 4 bytes
                // after the offset.
                sb.append(byteBuffer.getShort(offset) & 0xffff);
                sb.append('=');
                // The type ordinal picks how the value slot is decoded: a boolean, an int, a
                // double, a quoted string, a nested map, a long, an int array, a double array or a
                // list of maps.
                int ordinal = mapBufferItem.type().ordinal();
                if (ordinal == 0) {
                    mapBufferItem.checkType(DataType.BOOL);
                    // A boolean is stored as an int and is true only when it equals exactly 1; any
                    // other stored value prints false.
                    sb.append(readableMapBuffer.a.getInt(offset + 4) == 1);
                } else if (ordinal == 1) {
                    sb.append(mapBufferItem.readInt());
                } else if (ordinal == 2) {
                    sb.append(mapBufferItem.readDouble());
                } else if (ordinal != 3) {
                    if (ordinal == 4) {
                        sb.append(mapBufferItem.readMap().toString());
                    } else if (ordinal == 5) {
                        mapBufferItem.checkType(DataType.LONG);
                        sb.append(byteBuffer.getLong(offset + 4));
                    } else if (ordinal == 6) {
                        mapBufferItem.checkType(DataType.INT_BUFFER);
                        // For array values, the slot at offset + 4 holds a start that is added to
                        // readableMapBuffer.d(readableMapBuffer.c), and offset + 8 holds the
                        // length in bytes. The element count is that length divided by the element
                        // size, so 12 bytes give 3 ints.
                        int intsStart = readableMapBuffer.d(readableMapBuffer.c) + byteBuffer.getInt(offset + 4);
                        int[] ints = new int[byteBuffer.getInt(offset + 8) / 4];
                        // The read goes through a duplicate, so moving its position leaves the
                        // shared buffer's position alone. The source byte order is set on the copy
                        // so each value decodes the same way as in the source.
                        ByteBuffer intView = byteBuffer.duplicate().order(byteBuffer.order());
                        ((Buffer) intView).position(intsStart);
                        intView.asIntBuffer().get(ints);
                        String intsText = Arrays.toString(ints);
                        intsText.getClass();
                        sb.append(intsText);
                    } else if (ordinal == 7) {
                        mapBufferItem.checkType(DataType.DOUBLE_BUFFER);
                        int doublesStart = readableMapBuffer.d(readableMapBuffer.c) + byteBuffer.getInt(offset + 4);
                        // Doubles take 8 bytes each, so a 24-byte length gives 3 doubles.
                        double[] doubles = new double[byteBuffer.getInt(offset + 8) / 8];
                        ByteBuffer doubleView = byteBuffer.duplicate().order(byteBuffer.order());
                        ((Buffer) doubleView).position(doublesStart);
                        doubleView.asDoubleBuffer().get(doubles);
                        String doublesText = Arrays.toString(doubles);
                        doublesText.getClass();
                        sb.append(doublesText);
                    } else if (ordinal == 8) {
                        mapBufferItem.checkType(DataType.MAP_BUFFER_LIST);
                        ArrayList maps = new ArrayList();
                        int listStart = readableMapBuffer.d(readableMapBuffer.c) + byteBuffer.getInt(offset + 4);
                        int listLength = byteBuffer.getInt(offset + 8);
                        // each entry is a length prefix followed by the nested map buffer
                        int position = 0;
                        // position counts the bytes consumed from listStart, and each pass
                        // advances it by 4 plus the entry length. With listLength 20 and a first
                        // entry of length 8, the first map starts at listStart + 4 and the next
                        // prefix is read at listStart + 12.
                        while (position < listLength) {
                            int entryLength = byteBuffer.getInt(listStart + position);
                            position += 4;
                            maps.add(readableMapBuffer.a(listStart + position));
                            position += entryLength;
                        }
                        sb.append(maps.toString());
                    } else {
                        Unreachable.fail();
                        sb = null;
                    }
                } else {
                    // Strings are wrapped in double quotes, so the value abc prints as "abc".
                    sb.append('\"');
                    sb.append(mapBufferItem.readString());
                    sb.append('\"');
                }
                return sb;
            case 15:
                ((Releasable) obj).getClass();
                // Always throws a ReleaseException built with 0 once the argument is known to be
                // non-null, so no value is ever returned.
                throw sneakyThrow(new ReleaseException(0));
            case 16:
                ScreenHolder screenHolder = (ScreenHolder) obj;
                screenHolder.getClass();
                // True only when the screen fragment's activity state is INACTIVE. The holder must
                // be a ScreenFragment or the cast fails.
                return Boolean.valueOf(((ScreenFragment) screenHolder).f0().getActivityState() == ActivityState.INACTIVE);
            case 17:
                ScreenHolder holder = (ScreenHolder) obj;
                holder.getClass();
                return Boolean.valueOf(holder.isActive());
            case 18:
                IterableHolder iterableHolder = (IterableHolder) obj;
                iterableHolder.getClass();
                return iterableHolder.iterator();
            case 19:
                obj.getClass();
                RandomHolder randomHolder = Randoms.DEFAULT_HOLDER;
                // nextInt(2147418112) gives 0 through 2147418111, and adding 65536 shifts that to
                // 65536 through 2147483647. The result is therefore never below 65536 and never
                // overflows past Integer.MAX_VALUE. The argument is only null-checked and does not
                // affect the value.
                return Integer.valueOf(Randoms.GENERATOR.random().nextInt(2147418112) + 65536);
            case 20:
                // Returns the argument unchanged and skips the null check, so null passes through.
                return obj;
            case 21:
                return Boolean.valueOf(obj == null);
            case 22:
                Number number = (Number) obj;
                // Returns 0.0f for every input; the argument is cast but its value is never read.
                return Float.valueOf(0.0f);
            case 23:
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                database.getClass();
                // Collects each distinct work spec id into a list, which is empty when the table
                // has no rows. The finally block closes the statement even when step or getString
                // throws.
                SupportSQLiteStatement idQuery = database.prepare("SELECT DISTINCT work_spec_id FROM SystemIdInfo");
                try {
                    ArrayList workSpecIds = new ArrayList();
                    while (idQuery.step()) {
                        workSpecIds.add(idQuery.getString(0));
                    }
                    return workSpecIds;
                } finally {
                    idQuery.close();
                }
            case 24:
                SupportSQLiteStatement stepStatement = (SupportSQLiteStatement) obj;
                stepStatement.getClass();
                return Boolean.valueOf(stepStatement.step());
            case 25:
                SupportSQLiteStatement idStatement = (SupportSQLiteStatement) obj;
                idStatement.getClass();
                IntList ids = new IntList();
                while (idStatement.step()) {
                    // The first column is read as a long and narrowed to int, which keeps only the
                    // low 32 bits, so 4294967297 becomes 1.
                    ids.add((int) idStatement.getLong(0));
                }
                return Preconditions.toImmutable(ids);
            case 26:
                ValueHolder valueHolder = (ValueHolder) obj;
                valueHolder.getClass();
                // Returns the holder itself once it is known to be non-null.
                return valueHolder;
            case 27:
                NamedObject namedObject = (NamedObject) obj;
                namedObject.getClass();
                // Yields the simple name of the argument's runtime class, so an instance of
                // unnamed.Foo gives "Foo".
                return namedObject.getClass().getSimpleName();
            case 28:
                SupportSQLiteDatabase cleanupDatabase = (SupportSQLiteDatabase) obj;
                cleanupDatabase.getClass();
                // Deletes every WorkProgress row in one step and returns Unit. The statement is
                // closed in finally whether or not the delete succeeds.
                SupportSQLiteStatement deleteStatement = cleanupDatabase.prepare("DELETE FROM WorkProgress");
                try {
                    deleteStatement.step();
                    return Unit.INSTANCE;
                } finally {
                    deleteStatement.close();
                }
            default:
                // Loads the work specs whose state column is 0 and whose schedule_requested_at is
                // not -1, and turns each row into a WorkSpec.
                SupportSQLiteStatement workSpecQuery = ((SupportSQLiteDatabase) obj).prepare("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at<>-1");
                try {
                    // Column positions are looked up by name once, before any row is read, so the
                    // row loop does not depend on the column order that SELECT * returns.
                    int idColumn = TextViewHelper.columnIndex(workSpecQuery, "id");
                    int stateColumn = TextViewHelper.columnIndex(workSpecQuery, "state");
                    int workerClassNameColumn = TextViewHelper.columnIndex(workSpecQuery, "worker_class_name");
                    int inputMergerClassNameColumn = TextViewHelper.columnIndex(workSpecQuery, "input_merger_class_name");
                    int inputColumn = TextViewHelper.columnIndex(workSpecQuery, "input");
                    int outputColumn = TextViewHelper.columnIndex(workSpecQuery, "output");
                    int initialDelayColumn = TextViewHelper.columnIndex(workSpecQuery, "initial_delay");
                    int intervalDurationColumn = TextViewHelper.columnIndex(workSpecQuery, "interval_duration");
                    int flexDurationColumn = TextViewHelper.columnIndex(workSpecQuery, "flex_duration");
                    int runAttemptCountColumn = TextViewHelper.columnIndex(workSpecQuery, "run_attempt_count");
                    int backoffPolicyColumn = TextViewHelper.columnIndex(workSpecQuery, "backoff_policy");
                    int backoffDelayDurationColumn = TextViewHelper.columnIndex(workSpecQuery, "backoff_delay_duration");
                    int lastEnqueueTimeColumn = TextViewHelper.columnIndex(workSpecQuery, "last_enqueue_time");
                    int minimumRetentionDurationColumn = TextViewHelper.columnIndex(workSpecQuery, "minimum_retention_duration");
                    int scheduleRequestedAtColumn = TextViewHelper.columnIndex(workSpecQuery, "schedule_requested_at");
                    int runInForegroundColumn = TextViewHelper.columnIndex(workSpecQuery, "run_in_foreground");
                    int outOfQuotaPolicyColumn = TextViewHelper.columnIndex(workSpecQuery, "out_of_quota_policy");
                    int periodCountColumn = TextViewHelper.columnIndex(workSpecQuery, "period_count");
                    int generationColumn = TextViewHelper.columnIndex(workSpecQuery, "generation");
                    int nextScheduleTimeOverrideColumn = TextViewHelper.columnIndex(workSpecQuery, "next_schedule_time_override");
                    int nextScheduleTimeOverrideGenerationColumn = TextViewHelper.columnIndex(workSpecQuery, "next_schedule_time_override_generation");
                    int stopReasonColumn = TextViewHelper.columnIndex(workSpecQuery, "stop_reason");
                    int traceTagColumn = TextViewHelper.columnIndex(workSpecQuery, "trace_tag");
                    int backoffOnSystemInterruptionsColumn = TextViewHelper.columnIndex(workSpecQuery, "backoff_on_system_interruptions");
                    int requiredNetworkTypeColumn = TextViewHelper.columnIndex(workSpecQuery, "required_network_type");
                    int requiredNetworkRequestColumn = TextViewHelper.columnIndex(workSpecQuery, "required_network_request");
                    int requiresChargingColumn = TextViewHelper.columnIndex(workSpecQuery, "requires_charging");
                    int requiresDeviceIdleColumn = TextViewHelper.columnIndex(workSpecQuery, "requires_device_idle");
                    int requiresBatteryNotLowColumn = TextViewHelper.columnIndex(workSpecQuery, "requires_battery_not_low");
                    int requiresStorageNotLowColumn = TextViewHelper.columnIndex(workSpecQuery, "requires_storage_not_low");
                    int triggerContentUpdateDelayColumn = TextViewHelper.columnIndex(workSpecQuery, "trigger_content_update_delay");
                    int triggerMaxContentDelayColumn = TextViewHelper.columnIndex(workSpecQuery, "trigger_max_content_delay");
                    int contentUriTriggersColumn = TextViewHelper.columnIndex(workSpecQuery, "content_uri_triggers");
                    ArrayList workSpecs = new ArrayList();
                    while (workSpecQuery.step()) {
                        String id = workSpecQuery.getString(idColumn);
                        // Enum-like columns are stored as integers and converted through
                        // WorkerInput. The blob columns for input, output, network request and
                        // content URIs are decoded from bytes.
                        WorkState workState = WorkerInput.toWorkState((int) workSpecQuery.getLong(stateColumn));
                        String workerClassName = workSpecQuery.getString(workerClassNameColumn);
                        String inputMergerClassName = workSpecQuery.getString(inputMergerClassNameColumn);
                        byte[] blob = workSpecQuery.getBlob(inputColumn);
                        Data data = Data.EMPTY;
                        Data input = WorkDataBuilder.fromByteArray(blob);
                        Data output = WorkDataBuilder.fromByteArray(workSpecQuery.getBlob(outputColumn));
                        long initialDelay = workSpecQuery.getLong(initialDelayColumn);
                        long intervalDuration = workSpecQuery.getLong(intervalDurationColumn);
                        long flexDuration = workSpecQuery.getLong(flexDurationColumn);
                        int runAttemptCount = (int) workSpecQuery.getLong(runAttemptCountColumn);
                        BackoffPolicy backoffPolicy = WorkerInput.toBackoffPolicy((int) workSpecQuery.getLong(backoffPolicyColumn));
                        long backoffDelayDuration = workSpecQuery.getLong(backoffDelayDurationColumn);
                        long lastEnqueueTime = workSpecQuery.getLong(lastEnqueueTimeColumn);
                        long minimumRetentionDuration = workSpecQuery.getLong(minimumRetentionDurationColumn);
                        long scheduleRequestedAt = workSpecQuery.getLong(scheduleRequestedAtColumn);
                        // Integer flag columns become booleans by testing for non-zero, so 2 reads
                        // as true and only 0 reads as false.
                        boolean runInForeground = ((int) workSpecQuery.getLong(runInForegroundColumn)) != 0;
                        OutOfQuotaPolicy outOfQuotaPolicy = WorkerInput.toOutOfQuota((int) workSpecQuery.getLong(outOfQuotaPolicyColumn));
                        int periodCount = (int) workSpecQuery.getLong(periodCountColumn);
                        int generation = (int) workSpecQuery.getLong(generationColumn);
                        long nextScheduleTimeOverride = workSpecQuery.getLong(nextScheduleTimeOverrideColumn);
                        int nextScheduleTimeOverrideGeneration = (int) workSpecQuery.getLong(nextScheduleTimeOverrideGenerationColumn);
                        int stopReason = (int) workSpecQuery.getLong(stopReasonColumn);
                        // trace_tag and backoff_on_system_interruptions are nullable, so a NULL
                        // column stays null and any stored value is read normally. For the backoff
                        // flag, NULL gives null, 0 gives false and any other value gives true.
                        String traceTag = workSpecQuery.isNull(traceTagColumn) ? null : workSpecQuery.getString(traceTagColumn);
                        Integer backoffFlag = workSpecQuery.isNull(backoffOnSystemInterruptionsColumn) ? null : Integer.valueOf((int) workSpecQuery.getLong(backoffOnSystemInterruptionsColumn));
                        Boolean backoffOnSystemInterruptions;
                        if (backoffFlag == null) {
                            backoffOnSystemInterruptions = null;
                        } else {
                            backoffOnSystemInterruptions = Boolean.valueOf(backoffFlag.intValue() != 0);
                        }
                        NetworkType networkType = WorkerInput.toNetworkType((int) workSpecQuery.getLong(requiredNetworkTypeColumn));
                        NetworkRequestSpec networkRequest = WorkerInput.toNetworkRequest(workSpecQuery.getBlob(requiredNetworkRequestColumn));
                        boolean requiresCharging = ((int) workSpecQuery.getLong(requiresChargingColumn)) != 0;
                        boolean requiresDeviceIdle = ((int) workSpecQuery.getLong(requiresDeviceIdleColumn)) != 0;
                        boolean requiresBatteryNotLow = ((int) workSpecQuery.getLong(requiresBatteryNotLowColumn)) != 0;
                        boolean requiresStorageNotLow = ((int) workSpecQuery.getLong(requiresStorageNotLowColumn)) != 0;
                        long triggerContentUpdateDelay = workSpecQuery.getLong(triggerContentUpdateDelayColumn);
                        long triggerMaxContentDelay = workSpecQuery.getLong(triggerMaxContentDelayColumn);
                        LinkedHashSet contentUris = WorkerInput.toContentUris(workSpecQuery.getBlob(contentUriTriggersColumn));
                        // Constraints gathers the network and device requirements, the trigger
                        // delays and the content URIs before the WorkSpec is built from the rest
                        // of the row.
                        Constraints constraints = new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUris);
                        workSpecs.add(new WorkSpec(id, workState, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                    }
                    // Returns an empty list when no row matches. The finally block closes the
                    // statement on every path, including a failed decode.
                    return workSpecs;
                } finally {
                    workSpecQuery.close();
                }
        }
    }

    public SwitchFunction(Object obj, int i) {
        // The first argument is ignored and only the case index is stored, so this constructor
        // behaves exactly like the one-argument form.
        this.caseIndex = i;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it performs no runtime check and the throwable
        // propagates with its original type. Declaring a RuntimeException return type lets a call
        // site write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
