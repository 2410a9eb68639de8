package com.renbevia.utils;

import android.content.Context;
import android.media.AudioManager;

public final class AudioUtils {

    private AudioUtils() {
    }

    /**
     * Sets the music stream (the games' sound) to volume 0.
     */
    public static void muteMusicStreamVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 changes the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }
}
