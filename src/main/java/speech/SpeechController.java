/*
 * Replaces and stops MainActivity.textToSpeech on behalf of the activity. initializeTextToSpeech
 * builds a new engine whose TtsInitListener holds this controller. start tears down any previous
 * engine before building one, and stop only halts speech. Every method casts activity to
 * MainActivity and throws if it is anything else.
 */
package speech;

import android.speech.tts.TextToSpeech;

import app.bible.ui.TtsInitListener;

import com.lorsalix.kjvlsgbible.MainActivity;

/**
 * Owns the main activity's text-to-speech engine. A new engine speaks MainActivity.textBuffer as
 * soon as it is ready (TtsInitListener.onInit), so start() replaces the engine after the buffer
 * has been filled. `activity` must be a MainActivity; the mode argument is not used.
 */
public final class SpeechController {
    public final Object activity;

    public SpeechController(Object owner, int mode) {
        this.activity = owner;
    }

    public void initializeTextToSpeech() {
        MainActivity main = (MainActivity) activity;
        // The TextToSpeech constructor returns before the engine is ready. Readiness arrives later
        // through the listener's onInit, so nothing should speak on the engine right after this
        // line.
        main.textToSpeech = new TextToSpeech(main, new TtsInitListener(this));
    }

    /** Shuts the current engine down and starts a new one, which reads the buffer once ready. */
    public void start() {
        TextToSpeech old = ((MainActivity) activity).textToSpeech;
        if (old != null) {
            // shutdown releases the old engine before the field is overwritten; otherwise each
            // start would leave the previous engine alive.
            old.shutdown();
        }
        initializeTextToSpeech();
    }

    /** Stops speaking; the engine stays set, since a null engine means none is available. */
    public void stop() {
        TextToSpeech engine = ((MainActivity) activity).textToSpeech;
        if (engine != null) {
            engine.stop();
        }
    }
}
