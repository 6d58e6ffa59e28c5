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
import android.webkit.WebView
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.backend.Backend

/**
 * The host's part of a phone, for the start command and the tests: it launches the activities the
 * app starts (resolved in the manifest, with launch modes, `CLEAR_TOP` and results handed back),
 * brings back the one below when the top one finishes, runs the services the app starts, lets the
 * app settle (the main looper and the app's worker threads quiet, the app's clock moving with the
 * real time), and performs a user's actions on what is shown. An exception that the app leaves
 * uncaught on any thread ends the run: the next settle throws it.
 */
class Phone(private val maxSettleMs: Long = 20_000) {

    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?) {
        val activity: Activity get() = controller.get()
    }

    val app = RuntimeEnvironment.getApplication()!!
    private val stack = mutableListOf<Screen>()
    private var answered: Any? = null
    private var uncaught: Throwable? = null

    init {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("uncaught in ${thread.name}:")
            error.printStackTrace()
            if (uncaught == null) uncaught = error
        }
    }

    /** The intents that left the app (no activity of the app handles them), oldest first. */
    val left = mutableListOf<Intent>()

    /** The activity on top. */
    val top: Activity get() = stack.last().activity

    /**
     * The app starts as a phone starts it, in a new process: MainActivity's static flags at their
     * first values (this JVM keeps them from one run to the next: a shop link's flag made the next
     * run's first `back` open the home), the manifest's providers, then the activity that [intent] resolves to.
     */
    fun start(intent: Intent) {
        MainActivity.isShopDeeplink = false
        MainActivity.fromDeepLinkFirstLaunch = true
        installManifestProviders(app)
        connectNetwork(app)
        launch(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1)
        settle()
    }

    /** One user's action (see [perform]), then the app settles. */
    fun act(action: String) {
        perform(action)
        settle()
    }

    /** The top activity is made again, as on a rotation: its fragments come back from their saved state. */
    fun recreate() {
        stack.last().controller.recreate()
        settle()
    }

    /** Starts [started] as Android would: resolved in the manifest, or handed to an instance that takes it. */
    private fun launch(started: Intent, caller: Activity?, requestCode: Int) {
        val name = started.component?.className
            ?: app.packageManager.queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY)
                .firstOrNull { it.activityInfo.packageName == app.packageName }?.activityInfo?.name
        if (name == null || started.component?.packageName.let { it != null && it != app.packageName }) {
            // the phone's other apps that answer a request for a result: Play services' sign-in, the picker
            val answer = googleSignIn(started) ?: pickedContent(started)
            if (answer != null && caller != null && requestCode >= 0) deliverResult(caller, requestCode, Activity.RESULT_OK, answer)
            else { println("(leaves the app: $started)"); left += started }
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
                deliverResult(caller, top.requestCode, shadowOf(top.activity).resultCode, shadowOf(top.activity).resultIntent)
            }
            below.controller.resume()
        }
        top.controller.stop().destroy()
    }

    /** As ActivityThread delivers a result. */
    private fun deliverResult(caller: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        Activity::class.java.getDeclaredMethod("dispatchActivityResult", String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Intent::class.java, String::class.java).apply { isAccessible = true }
            .invoke(caller, null, requestCode, resultCode, data, "ACTIVITY_RESULT")
    }

    /** The phone's picker: a content request (ACTION_GET_CONTENT, or a chooser of one) gets back a picture it makes, a plain square. */
    private fun pickedContent(intent: Intent): Intent? {
        @Suppress("DEPRECATION")
        val request = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT) else intent
        if (request?.action != Intent.ACTION_GET_CONTENT) return null
        val file = File(app.cacheDir, "picked-${System.nanoTime()}.png")
        file.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 40)) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Intent().setData(Uri.fromFile(file))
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
     * looper, no worker thread of the app's pools runs, no view animation shown runs, no request
     * is in flight (one the stand-in has received and not answered, or a call of the app's OkHttp
     * clients), for [QUIET_MS]; at most [maxSettleMs], at least [minMs]. The app's clock moves on
     * with the real time, so its timers run; the screen is drawn when something on it changed, as
     * a display draws its frames (view animations and a pager's smooth scroll advance as drawn).
     */
    fun settle(minMs: Long = 0) {
        val start = System.currentTimeMillis()
        // counted in looks, each a step's sleep apart, not by the clock: a pause of the whole JVM (a collection, a busy machine) is no quiet
        var quietLooks = 0
        while (System.currentTimeMillis() - start < maxOf(minMs, maxSettleMs)) {
            val looper = shadowOf(getMainLooper())
            looper.idleFor(Duration.ofMillis(STEP_MS))
            if (windows().any { it.isDirty }) drawWindows(frame)
            if (hostStep() || !looper.isIdle || workersBusy() || animating() || Backend.answering() > 0 || callsRunning()) quietLooks = 0
            else if (++quietLooks >= QUIET_MS / STEP_MS && System.currentTimeMillis() - start >= minMs) break
            if (stack.isEmpty()) break
            Thread.sleep(STEP_MS)
        }
        uncaught?.let { uncaught = null; throw it }
    }

    /** The screen a frame is drawn on (see [settle]). */
    private val frame by lazy { app.resources.displayMetrics.let { Bitmap.createBitmap(it.widthPixels, it.heightPixels, Bitmap.Config.ARGB_8888) } }

    /** A view animation that has not ended runs on a view that is drawn. */
    private fun animating() = windows().any { root -> root.tree(drawnOnly = true).any { it.animation?.hasEnded() == false } }

    /** A thread runs a call of an OkHttp client (waiting for its answer, or its connection). */
    private fun callsRunning() = Thread.getAllStackTraces().values.any { stack ->
        stack.any { it.className.startsWith("okhttp3.internal.connection.RealCall") && it.methodName in setOf("execute", "run") }
    }

    private fun workersBusy() = Thread.getAllStackTraces().keys.any { thread ->
        thread.state == Thread.State.RUNNABLE && WORKERS.any { thread.name.startsWith(it) }
    }

    fun perform(action: String) {
        val verb = action.substringBefore(':').trim()
        val argument = action.substringAfter(':', "")
        when (verb) {
            "click" -> tap(find(argument))
            "type" -> type(find(argument.substringBefore('=')), argument.substringAfter('=', ""))
            "scroll" -> find(argument, shownOnly = false).let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true) }
            "swipe" -> swipe(list = if (argument.isEmpty()) null else find(argument))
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
            "seats" -> TicketPage.pick(windows().flatMap { it.tree() }.filterIsInstance<WebView>().first { it.isShown },
                argument.split(',').map { it.trim() })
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

    /** The view and those inside it; with [drawnOnly] those drawn: visible, or hidden with a view animation (Android draws them). */
    private fun View.tree(drawnOnly: Boolean = false): Sequence<View> = sequence {
        if (drawnOnly && visibility != View.VISIBLE && animation == null) return@sequence
        yield(this@tree)
        if (this@tree is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).tree(drawnOnly))
    }

    /** Drawn and touchable: visible, or hidden but animated (as Android draws and touches it), up to an attached root. */
    private fun View.onScreen() = isAttachedToWindow && generateSequence(this) { it.parent as? View }
        .all { it.visibility == View.VISIBLE || it.animation != null } && getGlobalVisibleRect(Rect())

    /**
     * The user swipes [list] (else every scrolling list of the topmost window) up by [px], to its
     * end by default; a bottom sheet there is swiped open.
     */
    fun swipe(px: Int = 10_000, list: View? = null) {
        fun scroll(view: View) {
            if (view is NestedScrollView || view is ScrollView || view is RecyclerView) view.scrollBy(0, px)
            ((view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)?.state = BottomSheetBehavior.STATE_EXPANDED
            if (view is ViewGroup && list == null) for (i in 0 until view.childCount) scroll(view.getChildAt(i))
        }
        scroll(list ?: windows().last())
    }

    /**
     * `@name`: the view with that id; else the view that shows that text; the topmost window first;
     * with [shownOnly] only what is on screen, else also what lies below the fold of a scrolling view.
     */
    private fun find(target: String, shownOnly: Boolean = true): View {
        val views = windows().reversed().asSequence().flatMap { it.tree() }.filter { if (shownOnly) it.onScreen() else it.isShown }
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
    fun screenshot(file: File) {
        val metrics = app.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        drawWindows(bitmap)
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun drawWindows(bitmap: Bitmap) {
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
    }

    /** The texts shown on screen, top window last, each with its view's id name (or ""). */
    fun texts(): List<Pair<String, String>> = windows().asSequence().flatMap { it.tree() }.filter { it.onScreen() }
        .filterIsInstance<TextView>().mapNotNull { view ->
            val text = view.text?.toString()?.trim().orEmpty()
                .ifEmpty { if (view is EditText) view.hint?.let { "[$it]" }.orEmpty() else "" }
            val id = if (view.id != View.NO_ID) runCatching { app.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            if (text.isEmpty()) null else text to id
        }.toList()

    fun printTexts() {
        println("visible texts (${stack.lastOrNull()?.activity?.javaClass?.name ?: "the app has closed"}):")
        texts().forEach { (text, id) -> println("  $text" + if (id.isEmpty()) "" else "  @$id") }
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
