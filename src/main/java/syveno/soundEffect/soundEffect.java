/*
 * Short sound effects, one enum constant per WAV resource under the sound folder. Each constant
 * loads and opens its clip once, when the enum is initialised, and play() replays that clip while
 * the effect setting is on.
 */
package syveno.soundEffect;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import syveno.model.Settings;

public enum soundEffect {
    BOOM("b-1.wav"),
    CANNON("s-1.wav");

    private static final String BASE_PATH = "/sound/";
    Clip audioClip;

    /**
     * A load failure is only printed, so the constant still exists but its clip may be unusable.
     */
    private soundEffect(String fileName) {
        fileName = BASE_PATH + fileName;
        try {
            URL url = this.getClass().getResource(fileName);
            AudioInputStream audio = AudioSystem.getAudioInputStream(url);
            audioClip = AudioSystem.getClip();
            audioClip.open(audio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        if(Settings.getSetting().isEffect()) {
            try {
                // Rewinding to frame 0 first makes each call start from the beginning, even after
                // an earlier playback.
                audioClip.setFramePosition(0);
                audioClip.start();
            } catch (Exception e) {
                System.err.println("Errore audio");
            }}
    }
}
