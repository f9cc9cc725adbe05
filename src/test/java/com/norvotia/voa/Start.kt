/*
 * Launches the app's launcher activity under Robolectric, drains the main looper and prints an
 * indented tree of the visible views that carry a resource id or text. start builds the report,
 * printViews walks the decor view depth first into the same StringBuilder, and afterStart runs
 * after the walk, so whatever a subclass adds appears at the end, just before the report is
 * printed.
 */
package com.norvotia.voa

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The program's start under its host, Robolectric (run by build/start, not part of the test suite): launches
 * the activity that the package's launch intent names, as a launcher does, lets it settle and prints what the
 * screen shows. StartWithScreenshot also saves a picture of the window (native graphics, x86 only).
 */
@RunWith(RobolectricTestRunner::class)
open class Start {
    @Test
    fun start() {
        val context = InstrumentationRegistry.getInstrumentation().targetContext
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the !! turns that into an immediate failure.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class is loaded by name from the intent's component, so the run starts whichever
        // activity the manifest names.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        val activity = controller.setup().get()
        // Ten idle passes let work posted during setup, and the work that work posts in turn, run
        // before the screen is read.
        repeat(10) { ShadowLooper.idleMainLooper() }
        val shown = StringBuilder("--- screen ---\nStarted ${intent.component!!.className}; the screen shows:\n")
        printViews(activity.window.decorView, "", shown)
        afterStart(activity, shown)
        println("$shown--- end ---")
    }

    /**
     * Runs after the view tree is in the report and before it is printed; by default it adds
     * nothing.
     */
    open fun afterStart(activity: Activity, shown: StringBuilder) {}

    private fun printViews(view: View, indent: String, out: StringBuilder) {
        // isShown is false for a hidden view or one under a hidden ancestor, so that view's whole
        // subtree is left out.
        if (!view.isShown) return
        // runCatching turns an id with no resource entry, which makes getResourceEntryName throw,
        // into no id at all.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
        // Unnamed, textless views print nothing, but their children are still visited one level
        // deeper, so a bare layout holding a TextView "Hi" shows only an indented TextView "Hi"
        // line.
        if (id != null || text != null) out.append("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ", out)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartWithScreenshot : Start() {
    override fun afterStart(activity: Activity, shown: StringBuilder) {
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, which a decor view that was never laid out
        // would have, so each side is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the screenshot.file system property and falls back to
        // target/start.png.
        val file = File(System.getProperty("screenshot.file", "target/start.png"))
        // parentFile is null for a bare file name, and then there is no directory to create.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shown.append("Screenshot: ${file.absolutePath}\n")
    }
}
