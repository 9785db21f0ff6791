package com.jalnotor.eternal.android

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jalnotor.eternal.android.models.DataContainer
import com.jalnotor.eternal.android.models.Mini
import com.jalnotor.eternal.android.models.MiniCollection
import com.jalnotor.eternal.android.models.PaintColor
import com.jalnotor.eternal.android.models.dao.AppDatabase
import com.jalnotor.eternal.android.ui.activities.MiniDetailsActivity
import com.jalnotor.eternal.android.ui.activities.PhotoPickActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// What the tests share: the app's context and database, waits on background work, screens
// started from their intents, and the data and photos the tests make themselves.

val app: Context get() = RuntimeEnvironment.getApplication()
val db: AppDatabase get() = DataContainer.database

/** Static state that outlives one test in the same class loader. */
fun resetStatics() {
    PhotoPickActivity.sListPhotos.clear()
    Glide::class.java.getDeclaredMethod("tearDown").apply { isAccessible = true }.invoke(null)
    // FileProvider keeps the folders of the first test that used it.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * Lets the app's background work end, so that none of it writes into the next test's database:
 * each test opens its own, and the app reads the database from a static field.
 */
fun awaitBackgroundWork() {
    val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
    val end = System.currentTimeMillis() + 15_000
    while ((pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.currentTimeMillis() < end) Thread.sleep(10)
}

/** Runs the main looper, moving its clock on, until done() holds; fails after 15 s. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        if (System.currentTimeMillis() > end) {
            Thread.getAllStackTraces().forEach { (t, s) -> System.err.println(t.name + s.joinToString("\n  ", "\n  ")) }
            throw IllegalStateException("Timed out")
        }
        Thread.sleep(10)
    }
}

/** Lets background work and the main looper run, for checks that something did not happen. */
fun settle() {
    val end = System.currentTimeMillis() + 700
    waitUntil { System.currentTimeMillis() > end }
}

private val worker = Executors.newSingleThreadExecutor()

/** Room refuses queries on the main thread, which is the test's thread. */
fun <T> background(block: () -> T): T = worker.submit(Callable(block)).get(15, TimeUnit.SECONDS)

fun <T> LiveData<T>.await(): T {
    var value: T? = null
    val observer = Observer<T> { value = it }
    observeForever(observer)
    waitUntil { value != null }
    removeObserver(observer)
    return value!!
}

fun allMinis(): List<Mini> = background { db.miniDao().getAllSync() }
fun allCollections(): List<MiniCollection> = background { db.miniCollectionDao().getAllSync() }
fun allPaints(): List<PaintColor> = db.paintDao().getAll().await()

@Suppress("UNCHECKED_CAST")
fun <A : Activity> open(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

/** Opens the screen that the given one started last. */
fun <A : Activity> openNext(from: Activity): A = open(shadowOf(from).nextStartedActivity)

/** A mini's details, once its photo shows. */
fun openDetails(mini: Mini): MiniDetailsActivity {
    val details: MiniDetailsActivity = open(Intent(app, MiniDetailsActivity::class.java)
            .putExtra(MiniDetailsActivity.INTENT_MINI_ID, mini.id))
    val header = details.findViewById<ImageView>(R.id.miniHeaderImage)
    waitUntil { (header.drawable as? BitmapDrawable)?.bitmap?.width == 400 }
    return details
}

/** A drawable as drawn at 48 px: its centre pixel shows its tint. */
fun centre(drawable: Drawable): Int {
    val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, 48, 48)
    drawable.draw(Canvas(bitmap))
    return bitmap.getPixel(24, 24)
}

fun showsPlaceholder(image: ImageView) =
        image.drawable?.constantState == app.getDrawable(R.drawable.placeholder)!!.constantState

fun startApp(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

fun toast(): String? = ShadowToast.getTextOfLatestToast()
fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/** The dialog shown after the given one: dialog buttons answer through the main looper. */
fun dialogAfter(previous: Dialog?): Dialog {
    waitUntil { ShadowDialog.getLatestDialog().let { it !== previous && it?.isShowing == true } }
    return ShadowDialog.getLatestDialog()
}
fun string(id: Int, vararg args: Any): String = app.getString(id, *args)

/** The view of a list's row once the list has laid it out. */
fun RecyclerView.row(position: Int): View {
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun Activity.clickMenu(id: Int) {
    shadowOf(this).clickMenuItem(id)
    waitUntil { true }
}

/** A photo with a vibrant red part and a dark muted blue-grey part. */
fun photo(width: Int = 2000, height: Int = 1000): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.parseColor("#CC2222"))
    canvas.clipRect(width * 3 / 4, 0, width, height)
    canvas.drawColor(Color.parseColor("#3C4A5A"))
    return bitmap
}

fun photoUri(bitmap: Bitmap = photo()): Uri {
    val file = File.createTempFile("photo", ".png", app.cacheDir)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

fun storePaint(name: String, color: String): PaintColor =
        PaintColor(name, color).also { background { db.paintDao().insert(it) } }

fun storeMini(name: String, army: String? = "Night Lords", game: String? = "Heresy",
              paints: List<PaintColor> = emptyList(), postDate: Long = System.currentTimeMillis()): Mini {
    val mini = Mini()
    mini.name = name
    mini.description = ""
    mini.armyName = army
    mini.gameName = game
    mini.wip = true
    mini.postDate = postDate
    val stream = ByteArrayOutputStream()
    photo(400, 200).compress(Bitmap.CompressFormat.JPEG, 90, stream)
    mini.primaryImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
    mini.listPaintColorsAsString = Gson().toJson(paints.map { it.id })
    background { db.miniDao().insert(mini) }
    return mini
}

fun storeCollection(name: String, vararg minis: Mini): MiniCollection {
    val collection = MiniCollection()
    collection.name = name
    minis.forEach { collection.listMiniIds.add(it.id) }
    background { db.miniCollectionDao().insert(collection) }
    return collection
}
