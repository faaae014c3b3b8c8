/*
 * Plays the default notification sound once through a single MediaPlayer held by the object. Each
 * call stops and releases the earlier player before preparing a new one, and any failure is only
 * printed, so callers get no error.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.media.MediaPlayer
import android.media.RingtoneManager

import vn.com.cyretro.mshopsalephone.app.MyApplication

object RingtonePlayer {

    private lateinit var player: MediaPlayer

    fun playDefaultRingtone() {

        try {
            // Ensure the previous sound is stopped to avoid overlapping
            if (::player.isInitialized) {
                if (player.isPlaying) {
                    player.stop()
                }
                player.release()
            }
            player = MediaPlayer()

            player.setDataSource(
                MyApplication.instance, RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
                )
            )
            // prepare is synchronous, so start can follow it directly.
            player.prepare()
            player.setVolume(1f, 1f)
            player.isLooping = false
            player.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
