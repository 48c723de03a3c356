package cn.jzvd;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Parses HLS playlists with ExoPlayer's parser and remembers which URIs are playlists: every
 * parsed playlist and every media playlist a master playlist names. PlaylistAwareDataSource asks
 * it whether a request is for a playlist.
 */
public class HlsPlaylistParserFactory implements com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory {

    private final Set<String> playlistUris = Collections.synchronizedSet(new HashSet<>());

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return new RecordingParser(new HlsPlaylistParser());
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
        return new RecordingParser(new HlsPlaylistParser(masterPlaylist, previousMediaPlaylist));
    }

    /**
     * True for a URI whose path ends in .m3u8 or that was parsed or listed as a playlist.
     */
    public boolean isPlaylist(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (path != null && path.toLowerCase().endsWith(".m3u8")) {
            return true;
        }
        return playlistUris.contains(uri.toString());
    }

    private final class RecordingParser implements ParsingLoadable.Parser<HlsPlaylist> {
        private final HlsPlaylistParser parser;

        RecordingParser(HlsPlaylistParser parser) {
            this.parser = parser;
        }

        @Override
        public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
            HlsPlaylist playlist = parser.parse(uri, inputStream);
            playlistUris.add(uri.toString());
            if (playlist instanceof HlsMasterPlaylist) {
                for (Uri mediaPlaylistUrl : ((HlsMasterPlaylist) playlist).mediaPlaylistUrls) {
                    playlistUris.add(mediaPlaylistUrl.toString());
                }
            }
            return playlist;
        }
    }
}
