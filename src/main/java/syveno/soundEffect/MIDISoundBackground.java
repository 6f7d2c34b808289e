/*
 * Plays the background MIDI track in a continuous loop while the sound setting is on, and stops it
 * on request. One static sequencer is shared by both methods: play() builds a new one each time,
 * and stop() halts whichever one is current.
 */
package syveno.soundEffect;

import java.net.URL;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import syveno.model.Settings;

public class MIDISoundBackground {

    private static final String PATH = "/sound/m-1.mid";
    private static Sequence song;
    private static Sequencer sequencer;
    
    private MIDISoundBackground() {
    }
    
    /**
     * The resource is parsed again on each call, and any earlier sequencer is closed, so only one
     * track plays at a time. Any failure is printed and the music simply stays silent.
     */
    public static void play()
    {
        if(Settings.getSetting().isSound()) {
            try {
                URL url =MIDISoundBackground.class.getResource(PATH);
                song = MidiSystem.getSequence(url);
                if (sequencer != null) {
                    sequencer.close(); // the sequencer of an earlier play()
                }
                sequencer = MidiSystem.getSequencer();
                sequencer.open();
                sequencer.setSequence(song);
                sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
                sequencer.start();
            } catch (Exception e) {e.printStackTrace();}               
        }
    }
    
    
    /**
     * Only halts playback; the sequencer stays open until the next play() closes it.
     */
    public static void stop() {
        if(sequencer!= null)
        {
            sequencer.stop();
        }    
        
    }
}
