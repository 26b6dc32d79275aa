package com.solrazo.abcgamesforkids;

import android.content.res.AssetFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the assets that SoundPlayer hands to MediaPlayer, each known by its place in the app's
 * package.
 */
final class PlayedSounds {
	private final List<DataSource> played = new ArrayList<>();

	PlayedSounds() {
		DataSource.setFileDescriptorTransform((descriptor, offset) -> "asset at " + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
	}

	/** How many times the asset at path was played. */
	int count(String path) throws IOException {
		try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd(path)) {
			return Collections.frequency(played, DataSource.toDataSource("asset at " + asset.getStartOffset()));
		}
	}
}
