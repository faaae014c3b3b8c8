package vn.com.cyretro.mshopsalephone.app

import app.db.base.DatabaseManager

/**
 * The app as every Robolectric test runs it (robolectric.properties names it): MyApplication, over a
 * database of its own. DatabaseManager keeps its one instance in a static field, which outlives a
 * test in Robolectric's sandbox; without this, every test would go on in the first test's files.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        DatabaseManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
