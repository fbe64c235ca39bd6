/*
 * Builds an ExoPlayer when the activity is created and draws it into the layout's SurfaceView. It
 * chooses a local file or a remote URL as the source and starts playback once the player is
 * prepared. The player is released when the activity is destroyed.
 */
package net.meldenor.aos.a9;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.listener.LocaleActivity;
import app.listener.PlayerEventListener;

import java.io.File;

import net.meldenor.aos.R;

/**
 * Plays a chat video on the whole screen: the local file "videoFile" when given, else "videoUrl".
 */
public class VideoDAPlayer extends LocaleActivity {
	public SimpleExoPlayer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_video_player);

		String videoFile = getIntent().getStringExtra("videoFile");
		// An absent or empty videoFile falls back to the videoUrl extra; a non-empty path is
		// wrapped as a file Uri.
		Uri uri = videoFile == null || videoFile.equals("")
				? Uri.parse(getIntent().getStringExtra("videoUrl")) : Uri.fromFile(new File(videoFile));

		player = new SimpleExoPlayer.Builder(this).build();
		player.setVideoSurfaceView((SurfaceView) findViewById(R.id.surfaceView));
		player.addListener(new PlayerEventListener(this));
		player.setMediaItem(MediaItem.fromUri(uri));
		player.prepare();
		// With playWhenReady set, playback begins as soon as enough is buffered, without a
		// separate play call.
		player.setPlayWhenReady(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the player's resources; the field must not be used after this point.
		player.release();
	}
}
