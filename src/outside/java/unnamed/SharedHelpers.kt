/*
 * Gathers many small interface implementations in one class whose instances differ only by an
 * integer tag, which toString alone reads here. The working parts cover executor creation and
 * shutdown, a preferences codec, display-bounds math, byte-stream wrapping and job-runner setup,
 * while several overrides do nothing. readPreferences and writePreferences form a matched pair:
 * each value type that writePreferences encodes has a case in readPreferences that restores it.
 * getSafeDisplayBounds reads hidden platform fields through reflection and falls back to public
 * display APIs when that lookup fails. Apart from the tag, the only shared state is the
 * companion's preset instances and its mutable default.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.DisplayCutout
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * The tag is fixed at construction, and the empty overrides below let one instance serve as any of
 * these interface types without side effects.
 */
class SharedHelpers(val tag: Int) : AppStateSource, StateHolder2, LifecycleAware, Disposable, Observer, Closeable3, Serializer, Provider, Executable, ListHolder {
  companion object {
            /**
             * Eight shared instances with tags 1 through 8, built once when the companion object
             * is first loaded.
             */
            @JvmField val valueOne = SharedHelpers(1)
            @JvmField val valueTwo = SharedHelpers(2)
            @JvmField val valueThree = SharedHelpers(3)
            @JvmField val valueFour = SharedHelpers(4)
            @JvmField val valueFive = SharedHelpers(5)
            @JvmField val valueSix = SharedHelpers(6)
            @JvmField val valueSeven = SharedHelpers(7)
            @JvmField val valueEight = SharedHelpers(8)
        /**
         * Starts as null and is a public mutable field, so any caller can set or clear it at any
         * time.
         */
        @JvmField var defaultInstance: SharedHelpers? = null

        @JvmStatic
        fun checkSecretKeyAccess(nl: SharedHelpers?) {
            if (nl == null) {
                ErrorHelpers.fail("SecretKeyAccess is required")
            }
        }
    }
    /**
     * Builds an instance with tag 12; the marker argument is never read.
     */
    constructor(marker: ConstructorMarker) : this(12) {
    }
    override fun getStreamClass(): Class<*> = InputStream::class.java
      /**
       * Anything that is not an ExecutorService fails the cast with ClassCastException; shutdown
       * lets queued tasks finish but refuses new ones.
       */
      override fun shutdownExecutor(executor: Any) {
        (executor as ExecutorService).shutdown()
      }
      override fun digestBytes(bytes: ByteArray, value: Any, digest: MessageDigest) {}
      override fun cancel() {}
      /**
       * Each call builds a new cached pool, which grows threads on demand; the name pattern is
       * handed to ThreadFactories.newThreadFactory.
       */
      override fun create(): Any =
      Executors.newCachedThreadPool(ThreadFactories.newThreadFactory("grpc-default-executor-%d"))
      override fun newMutablePreferences(): Any {
            // Returns a new MutablePreferences built with the flag true, the same flag
            // readPreferences passes for its final result.
            return MutablePreferences(true)
      }
      /**
       * Starts from the window bounds, then widens them over the navigation bar and the display
       * cutout when an edge stops exactly at one of them, so the result can reach the real display
       * edges.
       */
      override fun getSafeDisplayBounds(activity: Activity): Rect {
          val out = Rect()
          val config = activity.resources.configuration

      var windowConfig: Any?
      try {
        val field = Configuration::class.java.getDeclaredField("windowConfiguration")
        field.isAccessible = true
        windowConfig = field.get(config)

        // Multi-window mode takes the full window bounds; otherwise the app bounds are read.
        if (activity.isInMultiWindowMode) {
          val m = windowConfig!!.javaClass.getDeclaredMethod("getBounds")
          out.set(m.invoke(windowConfig) as Rect)
        } else {
          val m = windowConfig!!.javaClass.getDeclaredMethod("getAppBounds")
          out.set(m.invoke(windowConfig) as Rect)
        }
      } catch (e: Exception) {
        // Only these four reflection failures are logged and fall back to the display's rect size;
        // anything else propagates, including a null field value hitting the non-null assertion.
        if (e !is NoSuchFieldException &&
            e !is NoSuchMethodException &&
            e !is IllegalAccessException &&
            e !is InvocationTargetException) throw e
        Log.w(LogTags.tag, e)
        val display = activity.windowManager.defaultDisplay
        display.getRectSize(out)
      }

          val display = activity.windowManager.defaultDisplay
          val realSize = Point()
          display.getRealSize(realSize)
          // Only full-screen windows are widened; bounds in multi-window mode stay as read.
          if (!activity.isInMultiWindowMode) {
            // Extend the bounds over the navigation bar when they stop right before it.
            val resources = activity.resources
            val navigationBarResId =
              resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight =
              if (navigationBarResId > 0)
                resources.getDimensionPixelSize(navigationBarResId)
              else
                0
            // Example: bottom 2280, bar height 120, real height 2400 gives 2280 + 120 = 2400, so
            // bottom becomes 2400. At most one edge changes, and the checks run in this order. A
            // left edge equal to the bar height is treated as a bar on the left.
            if (out.bottom + navigationBarHeight == realSize.y) {
              out.bottom += navigationBarHeight
            } else if (out.right + navigationBarHeight == realSize.x) {
              out.right += navigationBarHeight
            } else if (out.left == navigationBarHeight) {
              out.left = 0
            }
          }
          // When the bounds are smaller than the real display, extend them over the
          // display cutout insets.
          if ((out.width() < realSize.x || out.height() < realSize.y) &&
                !activity.isInMultiWindowMode) {
            var cutout: DisplayCutout? = null
            try {
              // DisplayInfo is a hidden class, so it is reached through reflection.
              val displayInfoClass = Class.forName("android.view.DisplayInfo")
              val displayInfoConstructor = displayInfoClass.getConstructor()
              displayInfoConstructor.isAccessible = true
              val displayInfo = displayInfoConstructor.newInstance()

              val getDisplayInfoMethod = display.javaClass
                .getDeclaredMethod("getDisplayInfo", displayInfo.javaClass)
              getDisplayInfoMethod.isAccessible = true
              getDisplayInfoMethod.invoke(display, displayInfo)

              val displayCutoutField = displayInfo.javaClass.getDeclaredField("displayCutout")
              displayCutoutField.isAccessible = true

              val candidate = displayCutoutField.get(displayInfo)
              // Any other value, including null, leaves cutout null, so no cutout adjustment
              // happens.
              if (candidate is DisplayCutout) {
                cutout = candidate
              }
            } catch (ex: Exception) {
              // Only the listed reflection failures are logged and swallowed, leaving cutout null;
              // other exceptions propagate.
              if (ex !is ClassNotFoundException && ex !is NoSuchMethodException &&
                  ex !is NoSuchFieldException && ex !is IllegalAccessException &&
                  ex !is InvocationTargetException && ex !is InstantiationException) {
                throw ex
              }
            Log.w(LogTags.tag, ex)
          }
          // Example: real width 1080, right 1000, safeInsetRight 80 gives 1080 - 1000 = 80, so
          // right becomes 1080. Each edge is checked on its own, so several can change.
          if (cutout != null) {
            if (out.left == cutout.safeInsetLeft) {
              out.left = 0
            }
            if (realSize.x - out.right == cutout.safeInsetRight) {
              out.right = out.right + cutout.safeInsetRight
            }
            if (out.top == cutout.safeInsetTop) {
              out.top = 0
            }
            if (realSize.y - out.bottom == cutout.safeInsetBottom) {
              out.bottom = out.bottom + cutout.safeInsetBottom
            }
          }
        }
        return out
    }
      override fun release() {}
      /**
       * Parse failures are rethrown as CorruptionException with the parser's exception as the
       * cause.
       */
      override fun readPreferences(input: FileInputStream): Any {
        val preferencesProto = try {
          PreferencesProto.parseFrom(input)
        } catch (exception: InvalidProtocolException) {
          throw CorruptionException(
            "Unable to parse preferences proto.", exception)
        }

        val arr = arrayOf<PreferencePair>()
        val mutablePreferences = MutablePreferences(false)
        val arr2 = Arrays.copyOf(arr, 0)
        // Built unfrozen and filled through direct set calls; the result is copied into a new,
        // frozen instance at the end.
        if (arr2.isNotEmpty()) {
          throw NullPointerException()
        }
        for ((key, value) in preferencesProto.valuesMap) {
          // Each stored value's case picks the matching typed setter under a PreferenceKey built
          // from the map key.
          when (value.valueCase) {
            PreferenceValue.ValueCase.BOOLEAN ->
              mutablePreferences[PreferenceKey(key)] = value.boolean
            PreferenceValue.ValueCase.FLOAT ->
              mutablePreferences[PreferenceKey(key)] = value.float
            PreferenceValue.ValueCase.DOUBLE ->
              mutablePreferences[PreferenceKey(key)] = value.double
            PreferenceValue.ValueCase.INTEGER ->
              mutablePreferences[PreferenceKey(key)] = value.integer
            PreferenceValue.ValueCase.LONG ->
              mutablePreferences[PreferenceKey(key)] = value.long
            PreferenceValue.ValueCase.STRING ->
              mutablePreferences[PreferenceKey(key)] = value.string
            PreferenceValue.ValueCase.STRING_SET ->
              mutablePreferences[PreferenceKey(key)] = CollectionUtils.toSet(value.stringSet.stringsList)
            // Non-empty bytes are copied into a new array; an empty value reuses the shared empty
            // array.
            PreferenceValue.ValueCase.BYTES -> {
              val bytes = value.bytes
              val size = bytes.size()
              val array = if (size == 0) {
                ProtoInternal.EMPTY_BYTE_ARRAY
              } else {
                ByteArray(size).also { bytes.copyTo(it, size) }
              }
              mutablePreferences[PreferenceKey(key)] = array
            }
            // A value with no case, or a null case, stops the whole read with CorruptionException
            // instead of skipping that key.
            PreferenceValue.ValueCase.VALUE_NOT_SET ->
              throw CorruptionException("Value not set.", null)
            null ->
              throw CorruptionException("Value case is null.", null)
          }
        }

        return MutablePreferences(LinkedHashMap(mutablePreferences.asMap()), true)
      }
      @Throws(IOException::class)
      override fun writePreferences(`object`: Any, output: OutputSink) {
        // A non-MutablePreferences argument fails this cast.
        val preferences = `object` as MutablePreferences
        val preferencesMap = preferences.asMap()
        val preferencesProtoBuilder = PreferencesProto.newBuilder()

        // Each value's runtime type picks a branch that builds one PreferenceValue; every branch
        // calls copyOnWrite before writing through builder.instance and then builds.
        for ((key, value) in preferencesMap) {
          val name = key.name
          val valueProto = when (value) {
            is Boolean -> {
              val builder = PreferenceValue.newBuilder()
              builder.copyOnWrite()
              PreferenceValue.setBoolean(builder.instance as PreferenceValue, value)
              builder.build() as PreferenceValue
            }
            is Float -> {
              val builder = PreferenceValue.newBuilder()
              builder.copyOnWrite()
              PreferenceValue.setFloat(builder.instance as PreferenceValue, value)
              builder.build() as PreferenceValue
            }
            is Double -> {
              val builder = PreferenceValue.newBuilder()
              builder.copyOnWrite()
              PreferenceValue.setDouble(builder.instance as PreferenceValue, value)
              builder.build() as PreferenceValue
            }
            is Int -> {
              val builder = PreferenceValue.newBuilder()
              builder.copyOnWrite()
              PreferenceValue.setInteger(builder.instance as PreferenceValue, value)
              builder.build() as PreferenceValue
            }
            is Long -> {
              val builder = PreferenceValue.newBuilder()
              builder.copyOnWrite()
              PreferenceValue.setLong(builder.instance as PreferenceValue, value)
              builder.build() as PreferenceValue
            }
            is String -> {
              val builder = PreferenceValue.newBuilder()
              builder.copyOnWrite()
              PreferenceValue.setString(builder.instance as PreferenceValue, value)
              builder.build() as PreferenceValue
            }
            is Set<*> -> { // not clearing as we always have a new list
              val builder = PreferenceValue.newBuilder()
              val setBuilder = PreferenceStringSet.newBuilder()
              setBuilder.copyOnWrite()
              // The set's elements are added to a new string-set builder, whose built set then
              // becomes the value.
              PreferenceStringSet.addAllStrings(setBuilder.instance as PreferenceStringSet, value)
              builder.copyOnWrite()
              PreferenceValue.setStringSet(builder.instance as PreferenceValue,
                                           setBuilder.build() as PreferenceStringSet)
              builder.build() as PreferenceValue
            }
            is ByteArray -> {
              val builder = PreferenceValue.newBuilder()
              // Copies the whole array, from offset 0 to its length.
              val bytes = ProtoBytes.copyFrom(value, 0, value.size)
              builder.copyOnWrite()
              PreferenceValue.setBytes(builder.instance as PreferenceValue, bytes)
              builder.build() as PreferenceValue
            }
            else -> {
              // An unsupported type hands a message naming its class to ErrorHelpers.illegalState,
              // and then the method returns without writing anything to output.
              ErrorHelpers.illegalState(
                "PreferencesSerializer does not support type: ${value!!.javaClass.name}"
              )
              return
            }
          }

          preferencesProtoBuilder.copyOnWrite()
          // Entries are stored by key name, so a later entry with the same name replaces an
          // earlier one.
          PreferencesProto.mutableValuesMap(preferencesProtoBuilder.instance as PreferencesProto)
            .put(name, valueProto)
        }

        // Buffer the output in chunks of at most 4096 bytes.
        val preferencesProto: ProtoMessage = preferencesProtoBuilder.build() as PreferencesProto
        val size = preferencesProto.computeSerializedSize(null)
        // Example: a 10000-byte message gets a 4096-byte buffer, and a 300-byte message gets a
        // 300-byte buffer.
        val buffer = CodedOutput(output,
                                                           if (size > 4096)
                                                             4096
                                                           else
                                                             size)

        preferencesProto.writeTo(buffer)

        // Flushes only when bytes remain buffered after writeTo.
        if (buffer.position > 0) {
          // Push out any pending buffered bits
          buffer.flushBuffer()
        }
      }
      override fun wrapBytes(bytes: ByteArray): Any {
        return ByteArrayInputStream(bytes)
      }
      fun createJobRunner(jobConfig: JobConfig): JobRunner {
    // Each call creates its own single-thread executor, which becomes the runner's dispatcher.
    val newWorkerThreadExecutor = Executors.newSingleThreadExecutor()
    // The request and the policy are both built from the same config, and behavior is passed to
    // both.
    return JobRunner(JobRequest(jobConfig.requestKey, jobConfig.requestArgs, jobConfig.requestType, jobConfig.behavior),
                     coScope = jobConfig.coScope,
                     jobPolicy = JobPolicy(jobRetryMultiplier = jobConfig.jobRetryMultiplier,
                                           maxRetryFailureCount = jobConfig.maxRetryFailureCount,
                                           retryFailFastErrorTypes = jobConfig.retryFailFastErrorTypes),
                     jobFilter = jobConfig.jobFilter,
                     behavior = jobConfig.behavior,
                     dispatcher = newWorkerThreadExecutor)
      }
      /**
       * Returns false for every pair, even for identical arguments.
       */
      override fun areEquivalent(current: Any, target: Any): Boolean = false
  override fun run() {
      }
  override fun toString(): String {
    // Only tags 4, 13, 19, 20 and 22 have fixed names; every other tag, including the preset tags
    // 1 to 8 except 4, falls back to Object's default string.
    return when (tag) {
      4 ->"NeverEqualPolicy"
13 ->"Empty"
19 ->"EmptyAction"
20 ->"grpc-default-executor"
22 ->"internal:health-check-consumer-listener"
      else -> super.toString()
    }
  }
}
