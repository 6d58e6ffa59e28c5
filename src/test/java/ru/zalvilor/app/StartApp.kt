package ru.zalvilor.app

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import ru.zalvilor.backend.Backend

/**
 * The start command (README): boots the app in Robolectric as a phone would, with the backend
 * stand-in up: TheApplication, the manifest's providers and Play services, then the launcher
 * activity, or the activity that a deep link resolves to, or a given activity. It performs the
 * user's actions, letting the app settle after each, then writes a PNG screenshot and prints the
 * visible texts. As the host it also launches the activities the app starts, brings back the one
 * below when the top one finishes (with its result), and runs the services the app starts.
 *
 * Not a test: its name is outside Surefire's default includes; `-Dtest=StartApp` runs it.
 * System properties: `start.link` (a deep link), `start.activity` (a class name, or `.ui.…`),
 * `start.actions` (`;`-separated: `click:@id_name`, `click:Visible text`, `type:@id_name=text`,
 * `back`, `wait:seconds`, `allow`/`deny` (the permission prompt), `push:key=value&…` (an FCM
 * message; `notification.title`/`notification.body` make it a notification message),
 * `notification` (taps the latest notification)), `start.png` (default target/start.png),
 * `start.wait` (seconds that each settling may take at most, default 20).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?) {
        val activity: Activity get() = controller.get()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Screen>()
    private val maxSettleMs = (System.getProperty("start.wait")?.toLongOrNull() ?: 20) * 1000
    private var answered: Any? = null

    @Test
    fun start() {
        Backend.start()
        installManifestProviders(app)
        launch(startIntent(), null, -1)
        settle()
        val failure = runCatching {
            System.getProperty("start.actions").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
                .forEach { println("> $it"); perform(it); settle() }
        }.exceptionOrNull()
        screenshot(File(System.getProperty("start.png")?.takeIf { it.isNotBlank() } ?: "target/start.png"))
        printTexts()
        if (failure != null) throw failure
    }

    private fun startIntent(): Intent {
        val link = System.getProperty("start.link").orEmpty()
        val activity = System.getProperty("start.activity").orEmpty()
        return when {
            link.isNotBlank() -> Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            activity.isNotBlank() -> Intent().setClassName(app, if (activity.startsWith(".")) app.packageName + activity else activity)
            else -> app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest names no launcher activity")
        }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Starts [started] as Android would: resolved in the manifest, or handed to an instance that takes it. */
    private fun launch(started: Intent, caller: Activity?, requestCode: Int) {
        val name = started.component?.className
            ?: app.packageManager.queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY)
                .firstOrNull { it.activityInfo.packageName == app.packageName }?.activityInfo?.name
        if (name == null || started.component?.packageName.let { it != null && it != app.packageName }) {
            println("(leaves the app: $started)")
            return
        }
        println("start: $name ${started.dataString.orEmpty()}")
        val intent = Intent(started).setClassName(app, name)
        val mode = runCatching { app.packageManager.getActivityInfo(ComponentName(app, name), 0).launchMode }.getOrDefault(ActivityInfo.LAUNCH_MULTIPLE)
        val existing = stack.indexOfLast { it.activity.javaClass.name == name }
        val singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        val clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
            intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        if (existing >= 0 && (clearTop || singleTop && existing == stack.lastIndex)) {
            while (stack.lastIndex > existing) stack.last().activity.finish().also { closeTop() }
            if (mode != ActivityInfo.LAUNCH_MULTIPLE || singleTop) {
                stack[existing].controller.newIntent(intent)
                return
            }
            stack[existing].activity.finish()
        }
        stack.lastOrNull()?.controller?.pause()
        val controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
        stack.lastOrNull()?.controller?.stop()
        stack += Screen(controller, requestCode, caller)
    }

    /** The top activity has finished: it leaves, handing its result on; the one below comes back. */
    private fun closeTop() {
        val top = stack.removeAt(stack.lastIndex)
        top.controller.pause()
        stack.lastOrNull()?.let { below ->
            below.controller.restart()
            val caller = top.caller
            if (top.requestCode >= 0 && caller != null && stack.any { it.activity === caller }) {
                // as ActivityThread delivers a result
                Activity::class.java.getDeclaredMethod("dispatchActivityResult", String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Intent::class.java, String::class.java).apply { isAccessible = true }
                    .invoke(caller, null, top.requestCode, shadowOf(top.activity).resultCode, shadowOf(top.activity).resultIntent, "ACTIVITY_RESULT")
            }
            below.controller.resume()
        }
        top.controller.stop().destroy()
    }

    /** The host's part between two looks at the app; true when it did something. */
    private fun hostStep(): Boolean {
        var acted = false
        while (stack.isNotEmpty()) {
            val started = shadowOf(app).nextStartedActivity ?: break
            val requestCode = shadowOf(stack.last().activity).nextStartedActivityForResult?.requestCode ?: -1
            launch(started, stack.last().activity, requestCode)
            acted = true
        }
        while (stack.isNotEmpty() && stack.last().activity.isFinishing) closeTop().also { acted = true }
        stack.filter { it.activity.isFinishing }.forEach { stack.remove(it); it.controller.destroy(); acted = true }
        if (shadowOf(app).peekNextStartedService() != null) runStartedServices(app).also { acted = true }
        return acted
    }

    /**
     * Lets the app run until it is quiet: the host has nothing to do, nothing is due on the main
     * looper, and no worker thread of the app's pools runs, for [QUIET_MS]; at most [maxSettleMs],
     * at least [minMs]. The app's clock moves on with the real time, so its timers run.
     */
    private fun settle(minMs: Long = 0) {
        val start = System.currentTimeMillis()
        var quietSince = start
        while (System.currentTimeMillis() - start < maxOf(minMs, maxSettleMs)) {
            val looper = shadowOf(getMainLooper())
            looper.idleFor(Duration.ofMillis(STEP_MS))
            val now = System.currentTimeMillis()
            if (hostStep() || !looper.isIdle || workersBusy()) quietSince = now
            else if (now - quietSince >= QUIET_MS && now - start >= minMs) break
            if (stack.isEmpty()) break
            Thread.sleep(STEP_MS)
        }
    }

    private fun workersBusy() = Thread.getAllStackTraces().keys.any { thread ->
        thread.state == Thread.State.RUNNABLE && WORKERS.any { thread.name.startsWith(it) }
    }

    private fun perform(action: String) {
        val verb = action.substringBefore(':').trim()
        val argument = action.substringAfter(':', "")
        when (verb) {
            "click" -> tap(find(argument))
            "type" -> type(find(argument.substringBefore('=')), argument.substringAfter('=', ""))
            "back" -> windows().last().let { root ->
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> settle((argument.toDouble() * 1000).toLong())
            "allow", "deny" -> answerPermissions(verb == "allow")
            "push" -> {
                val fields = argument.split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
                deliverPush(fcmMessage(fields.filterKeys { !it.startsWith("notification.") },
                    fields["notification.title"], fields["notification.body"]), app)
            }
            "notification" -> {
                val manager = app.getSystemService(NotificationManager::class.java)
                val shown = shadowOf(manager).allNotifications.lastOrNull() ?: error("no notification is shown")
                shown.contentIntent.send()
            }
            else -> error("unknown action: $action")
        }
    }

    /** The top activity's window and the windows above it (dialogs, pop-ups), bottom first. */
    private fun windows(): List<View> {
        val all = WindowManagerGlobal.getInstance().windowViews
        val from = all.indexOf(stack.lastOrNull()?.activity?.window?.decorView).coerceAtLeast(0)
        return all.drop(from).filter { it.visibility == View.VISIBLE && it.isAttachedToWindow }
    }

    private fun View.tree(): Sequence<View> = sequence {
        yield(this@tree)
        if (this@tree is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).tree())
    }

    private fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())

    /** `@name`: the view with that id; else the view that shows that text; the topmost window first. */
    private fun find(target: String): View {
        val views = windows().reversed().asSequence().flatMap { it.tree() }.filter { it.onScreen() }
        val found = if (target.startsWith("@")) {
            val name = target.removePrefix("@")
            val id = app.resources.getIdentifier(name, "id", app.packageName).takeIf { it != 0 }
                ?: app.resources.getIdentifier(name, "id", "android")
            views.firstOrNull { id != 0 && it.id == id }
        } else {
            views.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == target || it.contentDescription?.toString() == target }
        }
        return found ?: error("no view on screen: $target")
    }

    /** A finger's tap at the middle of the view's visible part. */
    private fun tap(view: View) {
        val rect = Rect().also { view.getGlobalVisibleRect(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, rect.exactCenterX(), rect.exactCenterY(), 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Typing as a keyboard does: the view takes focus, the text is committed after what it holds. */
    private fun type(view: View, text: String) {
        view.requestFocus()
        (view as? EditText)?.let { it.setSelection(it.length()) }
        val input = view.onCreateInputConnection(EditorInfo())
        if (input != null) input.commitText(text, 1) else (view as TextView).text = text
    }

    private fun answerPermissions(allow: Boolean) {
        val activity = stack.last().activity
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: error("no permission prompt is shown")
        answered = request
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    /** The windows drawn one over the other, placed by their gravity (dimmed behind a dialog that asks for it), as PNG. */
    private fun screenshot(file: File) {
        val metrics = app.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        for (root in windows()) {
            val params = root.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = Rect()
            Gravity.apply(params?.gravity?.takeIf { it != 0 } ?: Gravity.CENTER, root.width, root.height,
                Rect(0, 0, bitmap.width, bitmap.height), params?.x ?: 0, params?.y ?: 0, at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun printTexts() {
        println("visible texts (${stack.lastOrNull()?.activity?.javaClass?.name ?: "the app has closed"}):")
        for (view in windows().asSequence().flatMap { it.tree() }.filter { it.onScreen() }) {
            if (view !is TextView) continue
            val text = view.text?.toString()?.trim().orEmpty()
                .ifEmpty { if (view is EditText) view.hint?.let { "[$it]" }.orEmpty() else "" }
            if (text.isEmpty()) continue
            val id = if (view.id != View.NO_ID) runCatching { "  @" + app.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            println("  $text$id")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        val manager = app.getSystemService(NotificationManager::class.java)
        shadowOf(manager).allNotifications.forEach {
            println("notification: ${it.extras.getCharSequence("android.title")} — ${it.extras.getCharSequence("android.text")}")
        }
        stack.lastOrNull()?.let { shadowOf(it.activity).lastRequestedPermission }?.takeIf { it !== answered }?.let {
            println("permission prompt: ${it.requestedPermissions.joinToString()} (allow or deny)")
        }
    }

    private companion object {
        const val STEP_MS = 50L
        const val QUIET_MS = 1500L
        /** The threads of the pools the app's background work runs on. */
        val WORKERS = listOf("RxCachedThreadScheduler", "RxComputationThreadPool", "RxNewThreadScheduler", "RxSingleScheduler",
            "DefaultDispatcher-worker", "OkHttp http", "arch_disk_io", "glide-")
    }
}
