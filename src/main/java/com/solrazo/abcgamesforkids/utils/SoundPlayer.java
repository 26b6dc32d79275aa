package com.solrazo.abcgamesforkids.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a sound from the app's assets, such as "sounds/alphabets/a.mp3".
 */
public class SoundPlayer {

	/**
	 * Starts the asset at path and releases its player when it is done. A missing or unreadable
	 * asset is logged, not thrown.
	 */
	public static void playSound(Context context, String path) {
		MediaPlayer player = null;
		AssetFileDescriptor descriptor = null;
		try {
			descriptor = context.getAssets().openFd(path);
			player = new MediaPlayer();
			player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.e("SoundPlayer", "Cannot play " + path, e);
			if (player != null) {
				player.release();
			}
		} finally {
			if (descriptor != null) {
				try {
					descriptor.close();
				} catch (IOException e) {
					Log.e("SoundPlayer", "Cannot close " + path, e);
				}
			}
		}
	}
}
