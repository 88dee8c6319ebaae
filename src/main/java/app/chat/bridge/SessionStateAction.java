/*
 * Deferred listener event that reports one aspect of a PlaybackSnapshot, chosen by kind: error
 * changes and errors, tracks, loading, player state, playback state, play-when-ready, suppression
 * reason, playing status, or playback parameters. Fields are read from the snapshot when invoke
 * runs, not when the event is built.
 */
package app.chat.bridge;

import mediacommon.ListenerEvent;
import mediacore.PlayerListener;

public final class SessionStateAction implements ListenerEvent {
    public final int kind;
    public final PlaybackSnapshot source;

    public SessionStateAction(PlaybackSnapshot source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void invoke(Object obj) {
        int kind = this.kind;
        PlayerListener fanOut = (PlayerListener) obj;
        switch (kind) {
            case 0:
                // Kinds 0 and 1 pass the same playbackError and differ only in the callback that
                // receives it.
                fanOut.onPlayerErrorChanged(this.source.playbackError);
                return;
            case 1:
                fanOut.onPlayerError(this.source.playbackError);
                return;
            case 2:
                fanOut.onTracksChanged(this.source.trackSelectorResult.tracks);
                return;
            case 3: {
                PlaybackSnapshot snapshot = this.source;
                boolean isLoading = snapshot.isLoading;
                fanOut.getClass();
                fanOut.onIsLoadingChanged(snapshot.isLoading);
                return;
            }
            case 4: {
                PlaybackSnapshot snapshot = this.source;
                boolean playWhenReady = snapshot.playWhenReady;
                // Here playbackState goes first and playWhenReady second; case 6 instead passes
                // the change reason first.
                fanOut.onPlayerStateChanged(snapshot.playbackState, playWhenReady);
                return;
            }
            case 5:
                fanOut.onPlaybackStateChanged(this.source.playbackState);
                return;
            case 6: {
                PlaybackSnapshot snapshot = this.source;
                boolean playWhenReady = snapshot.playWhenReady;
                fanOut.onPlayWhenReadyChanged(snapshot.playWhenReadyChangeReason, playWhenReady);
                return;
            }
            case 7:
                fanOut.onPlaybackSuppressionReasonChanged(this.source.playbackSuppressionReason);
                return;
            case 8:
                fanOut.onIsPlayingChanged(this.source.isPlaying());
                return;
            // The default covers kind 9 and above and every negative kind; for example, kind 12
            // reports playback parameters.
            default:
                fanOut.onPlaybackParametersChanged(this.source.playbackParameters);
                return;
        }
    }
}
