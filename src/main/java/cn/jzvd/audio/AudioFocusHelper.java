/*
 * Requests and abandons transient audio focus for media playback through the system AudioManager,
 * keeping the manager, listener and focus request in static fields shared by both methods.
 * requestFocus must run before abandonFocus has anything to release: it fetches the AudioManager
 * from the application context on first use and creates one listener that is reused across calls.
 * Up to SDK level O the listener-based API is used, and above it the AudioFocusRequest API;
 * abandonFocus follows the same split.
 */
package cn.jzvd.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.quatanix.basic.AppContext;

public class AudioFocusHelper {

    private static AudioManager audioManager;
    private static AudioFocusRequest focusRequest;
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    public static void abandonFocus(){
        if (audioManager != null){
            // This split must match requestFocus, because the listener path registered only the
            // listener and the request path stored focusRequest.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                //放弃焦点
                if (focusListener != null) {
                    audioManager.abandonAudioFocus(focusListener);
                }
            } else {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
        }
    }

    /**
     * Returns the AudioManager result code unchanged. Because delayed gain is accepted on the
     * request path, the code can also be AUDIOFOCUS_REQUEST_DELAYED there.
     */
    public static int requestFocus() {
        if (audioManager == null) {
            Context context = AppContext.getContext();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int request;
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    String msg = "onAudioFocusChange=========" + focusChange;
                }
            };
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            request = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            // Each call builds a fresh request and overwrites focusRequest, so abandonFocus
            // releases only the most recently built one.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            request = audioManager.requestAudioFocus(focusRequest);
        }
        String msg = "requestAudioFocus_" + request;
        return request;
    }

}
