/*
 * Runs one of several unrelated tasks chosen by arity, casting the three untyped fields to the
 * types that branch expects. A mismatched combination fails with ClassCastException.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import app.notifee.core.Logger
import app.notifee.core.model.NotificationModel
import com.facebook.react.runtime.ReactHostImpl
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class DispatchCallable(
	val first: Any?,
	val second: Any?,
	val third: Any?,
	val arity: Int) : Callable<Any?> {
	override fun call(): Any? {
		when (arity) {
			0 -> {
				val aborted = first as AtomicBoolean
				val store = second as ImageStore
				val request = third as ImageKey
				if (aborted.get()) {
					throw CancellationException()
				}

				val buffer = store.stagingArea

				// Staging area check
				var image: CloseableImage? = buffer.get(request)

				val label = request.uri

				if (image != null) {
					ImageLog.verbose("Found image for %s in staging area", label, ImageStore::class.java)
				} else {
					ImageLog.verbose("Did not find image for %s in staging area", label, ImageStore::class.java)

					try {
						// A disk miss returns null, and so does any exception while reading or
						// wrapping, so a failure looks the same as a miss.
						val response = store.readFromDisk(request) ?: return null
						val holder = response.body as BufferReference
						val source = ByteSource.of(holder)
						try {
							image = CloseableImage(source)
						} finally {
							// The source is closed whether or not building the image succeeds.
							source.close()
						}
					} catch (e: Exception) {
						return null
					}
				}

				// Interrupt cleanup
				if (Thread.interrupted()) {
					if (AsciiEncoding.isLoggable(2)) {
						val tag = ImageStore::class.java.simpleName
						AsciiEncoding.println(tag, 2, "Host thread was interrupted, decreasing reference count")
					}
					// Thread.interrupted() has cleared the flag, so the image is closed here and
					// an InterruptedException reports the interrupt instead.
					image?.close()
					throw InterruptedException()
				}

				return image
			}

			1 -> {
				val holder = first as ExecutorHolder
				val task = second as Callable<*>
				val priority = third as TaskContext
				// Returns the Future from submitting the wrapped task.
				return holder.executor.submit(DispatchTask(28, task, priority))
			}

			2 -> {
				val context = first as WorkProcessor
				val taskIds = second as ArrayList<String>
				val id = third as String
				val db = context.workDatabase
				val getDao = db.A()

				val scheduledIds = DatabaseUtils.performBlocking(getDao.database, true, false, BoundFunction(id, 20))
				// The ids are appended to the list the caller supplied; the cast is unchecked.
				taskIds.addAll(scheduledIds as List<String>)

				return db.z().findById(id)
			}

			3 -> {
				return ReactHostImpl.j(
					first as ReactHostImpl,
					second as String,
					third as Exception)
			}
			4 -> {
				val reporter = first as AnalyticsBridge
				val param = second as String
				val bundle = third as Bundle
				// Arities 4 and 5 differ only in whether the third field is a Bundle or a String.
				val stableTimestamp = FirebaseAnalytics.getInstance(reporter.owner as Context).a
				stableTimestamp.execute(MeasurementEvent(stableTimestamp, null, param, bundle, false))
				return null
			}
			5 -> {
				val reporter = first as AnalyticsBridge
				val param = second as String
				val bundle = third as String
				val stableTimestamp = FirebaseAnalytics.getInstance(reporter.owner as Context).a
				stableTimestamp.execute(MeasurementEvent(stableTimestamp, null, param, bundle, false))
				return null
			}
			else -> {
				val notification = first as app.notifee.core.database.e?
				val data = second as WorkData
				val runningTasks = third as ResultCompleter
				// Bytes stored on notification take precedence; the "notification" array in data
				// is read only when notification or its b is null.
				val bytes = if (notification == null || notification.b == null) {
					val value = data.values["notification"]
					val legacyBytes = if (value is Array<*>) {
						// Every element must be a Byte, or the cast fails.
						ByteArray(value.size) { i ->
							value[i] as Byte
						}
					} else {
						null
					}
					if (legacyBytes == null) {
						Logger.w(
							"NotificationManager",
							"Attempted to handle doScheduledWork but no notification data was found.")
						// With no data at all, the completer gets a FailureResult and no model is
						// built.
						runningTasks.set(FailureResult())
						return ResultCodes.none
					}
					Logger.w(
						"NotificationManager",
						"The trigger notification was created using an older version, please consider recreating the notification.")
					legacyBytes
				} else {
					notification.b
				}
				val model = NotificationModel.fromBundle(app.notifee.core.utility.c.e(bytes))
				// The trigger bundle stays null when there is no notification or it has no trigger
				// bytes.
				val triggerBytes = notification?.c
				val triggerBundle = if (triggerBytes != null) app.notifee.core.utility.c.e(triggerBytes) else null
				return app.notifee.core.n0.a(model, triggerBundle)
			}
		}
	}
}
