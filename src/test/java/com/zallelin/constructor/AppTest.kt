/*
 * Base class for the Robolectric UI tests. Before each test it starts a new Backend from the seed
 * file on its own port and points ServiceGenerator there, so every service the app builds
 * afterwards talks to that server; after each test it stops it. Retrofit posts replies to the main
 * looper, which Robolectric runs only when told to, so the helpers idle the looper and sleep in
 * turn to let OkHttp's threads finish. Tests must call waitFor or settle after any action that
 * makes a request.
 */
package com.zallelin.constructor

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import com.zallelin.constructor.wevService.ServiceGenerator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Runs the app under Robolectric against the backend stand-in, started on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Assigned in startBackend before each test, so reading it any earlier throws.
     */
    lateinit var backend: Backend

    @Before fun startBackend() {
        backend = Backend(File("stubs/backend/seed.json"))
        // Set before the app builds any service, because each service keeps the URL it was built
        // with.
        ServiceGenerator.BASE_URL = "http://127.0.0.1:${backend.start()}/"
        // Robolectric does not run these content providers by itself, so they are set up here for
        // code that relies on Firebase and Picasso being initialized.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After fun stopBackend() = backend.stop()

    /** Runs the main looper until [done] holds (replies arrive from OkHttp's threads), at most 10 s. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        // Uses a wall-clock deadline, because idleFor moves the looper's own clock and that would
        // not measure real time.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Advances the paused looper by 50 ms, running any callbacks posted so far, such as
            // Retrofit replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            // The short real sleep gives OkHttp's threads time to post their replies.
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Lets the replies of calls already made arrive. */
    fun settle() {
        // Ten rounds of a 50 ms idle and a 30 ms sleep: about 300 ms of real time and 500 ms of
        // looper time, with no condition checked.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
    }

    /** The activity that [from] started next, created and resumed. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each start can be read only once.
        waitFor("${type.simpleName} to start") { intent = shadowOf(from).nextStartedActivity; intent != null }
        // Comparing class names makes a start of the wrong screen fail here, with its component in
        // the message.
        assertTrue("started ${intent!!.component}", intent!!.component!!.className == type.name)
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The text of the latest dialog shown (MessagePopUp's message), or "" without one. */
    fun latestDialogText(): String =
        (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById<TextView>(R.id.messageText)?.text?.toString() ?: ""

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Swipes row [i] of [rv] left as a finger would (drawn mid-swipe) and taps underlay button [n] from the right. */
    fun swipeTap(rv: RecyclerView, i: Int, n: Int = 0) {
        // Scrolls first so that the row has a view holder to read.
        rv.scrollToPosition(i)
        settle()
        val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // Every event shares the down time t, so they form one gesture.
        fun ev(a: Int, x: Float, at: Long) = rv.dispatchTouchEvent(MotionEvent.obtain(t, at, a, x, y, 0))
        ev(MotionEvent.ACTION_DOWN, row.width * 0.9f, t)
        // Example: on a 1000 px row the finger moves from x 900 to x -100 in ten 100 px steps, 20
        // ms apart.
        for (k in 1..10) ev(MotionEvent.ACTION_MOVE, row.width * (0.9f - 0.1f * k), t + 20L * k)
        // Drawing the list runs onChildDraw, which creates the underlay buttons and their hit
        // rectangles; without it there would be nothing to tap.
        rv.draw(Canvas(Bitmap.createBitmap(rv.width, rv.height, Bitmap.Config.ARGB_8888)))
        ev(MotionEvent.ACTION_UP, row.width * -0.1f, t + 220)
        settle()
        // The center of button n counted from the right, using the same 80 dp width as
        // CustomSwipeList: at density 2 on a 1000 px row, n = 1 gives 1000 - 160 × 1.5 = 760.
        val x = row.right - 80 * rv.resources.displayMetrics.density * (n + 0.5f)
        ev(MotionEvent.ACTION_DOWN, x, t + 400)
        ev(MotionEvent.ACTION_UP, x, t + 450)
    }

    /** Logs in through LoginActivity as a user would and returns the MainPage it opens, its first tab loaded. */
    fun login(user: String, password: String): MainPage {
        // A new LoginActivity on every call, so a test can log in more than once.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.loginIdText)!!.setText(user)
        login.findViewById<EditText>(R.id.passwordText)!!.setText(password)
        login.findViewById<CardView>(R.id.submitCardView)!!.performClick()
        // settle lets the first tab's requests reply before MainPage is returned.
        return next(login, MainPage::class.java).also { settle() }
    }
}
