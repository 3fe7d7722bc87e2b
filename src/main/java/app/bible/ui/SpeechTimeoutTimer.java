/*
 * Counts down for two purposes, chosen by the constructor. The one-argument form watches for about
 * ten seconds whether text to speech begins speaking. It saves a flag and cancels itself on
 * success, or on timeout points the user to engine settings. The listener form only waits and then
 * asks the activity to reload ads.
 */
package app.bible.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import com.google.android.material.snackbar.Snackbar;

// Modes 0 and 1 reload ads when finished; any other mode checks whether text to speech started speaking.
public final class SpeechTimeoutTimer extends CountDownTimer {
    public final int mode;
    public final Object target;

    /**
     * Runs 10000 ms with 1000 ms ticks, which gives roughly ten chances to notice that speech has
     * begun.
     */
    public SpeechTimeoutTimer(MainActivity activity) {
        super(10000, 1000);
        this.mode = 2;
        this.target = activity;
    }

    private final void onElapsedTick(long millisUntilFinished) {
    }

    private final void onRemainingTick(long millisUntilFinished) {
    }

    public SpeechTimeoutTimer(AdListenerAdapter listener, int mode) {
        // Mode 1 runs 30000 ms in 15000 ms steps, and every other mode runs 60000 ms in 20000 ms
        // steps. The ticks do nothing in modes 0 and 1.
        super((mode == 1) ? 30000 : 60000, (mode == 1) ? 15000 : 20000);
        this.mode = mode;
        this.target = listener;
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0: {
                ((MainActivity) ((AdListenerAdapter) this.target).target).loadAds();
                break;
            }
            case 1: {
                ((MainActivity) ((AdListenerAdapter) this.target).target).loadAds();
                break;
            }
            default: {
                MainActivity activity = (MainActivity) this.target;
                // The scroll timer's tick rewrites the title with "Loading" frames while ttsState
                // is 0, so it is cancelled before the real title is restored.
                if (activity.countdownTimer != null)
                    activity.countdownTimer.cancel();
                activity.speechTitleView.setText(activity.currentTitle);
                try {
                    Intent s = new Intent();
                    // This is the platform action for checking installed text to speech data, and
                    // request code 10 tags the reply sent back to the activity.
                    s.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
                    activity.startActivityForResult(s, 10);
                    Snackbar notice = Snackbar.make(activity.findViewById(R.id.controlpanell), "Set Your Preferred TTS Engine and Language in Settings", Snackbar.LENGTH_LONG);
                    notice.setAction("GO TO SETTINGS?", new MultiActionClickListener(this, 1));
                    notice.show();
                    if (activity.speechDialog != null && activity.speechDialog.isShowing())
                        activity.speechDialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed activity handles the check intent, so the message
                    // asks the user to install an engine instead of changing settings.
                    Snackbar notice = Snackbar.make(activity.findViewById(R.id.controlpanell), "Text to Speech Engine not detected on your device\n You can download a preferred TTS Engine from the google play store and enable it on your device language settings", Snackbar.LENGTH_LONG);
                    notice.setAction("Download google TTS Engine?", new MultiActionClickListener(this, 0));
                    notice.show();
                    if (activity.speechDialog != null && activity.speechDialog.isShowing())
                        activity.speechDialog.dismiss();
                }
                Log.i("Timer Finished", "tts didnt start playing");
                break;
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                Log.i("seconds remaining: ", "" + millisUntilFinished / 1000);
                MainActivity activity = (MainActivity) this.target;
                TextToSpeech tts = activity.textToSpeech;
                // Once speech is detected, the saved flag makes ControlClickListener skip this
                // timer on later plays. cancel() also keeps onFinish from showing its warning.
                if (tts != null && tts.isSpeaking()) {
                    activity.prefs.edit().putString("tts_worked", "tts_worked_before").apply();
                    cancel();
                }
                break;
            }
        }
    }
}
