/*
 * ExoPlayer event listener for the video player screen in which every callback is empty. This
 * covers loading, playback parameters, errors, player state, position jumps, repeat and shuffle
 * modes, timeline, tracks and seek completion. Registering it changes no playback behaviour.
 */
package app.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import net.meldenor.aos.a9.VideoDAPlayer;

public class PlayerEventListener implements Player.EventListener {

	public PlayerEventListener(final VideoDAPlayer player){}

	@Override
	public void onLoadingChanged(boolean isLoading) {}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters params){}

	/**
	 * Playback errors reach this method and go no further; nothing is logged or shown.
	 */
	@Override
	public void onPlayerError( ExoPlaybackException e){}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

	@Override
	public void onPositionDiscontinuity(int reason) {}

	@Override
	public void onRepeatModeChanged(int repeatMode) {}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

	@Override
	public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline,  Object manifest, int reason) {}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

	@Override
	public void onSeekProcessed() {}

}
