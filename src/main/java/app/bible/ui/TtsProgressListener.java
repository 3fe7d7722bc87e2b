/*
 * Handles text-to-speech progress callbacks for a SpeechController whose activity must be a
 * MainActivity. When an utterance finishes, it cancels the activity's countdown timer if one
 * exists and posts a UiUpdateTask with code 8 to the UI thread. On error it writes the utterance
 * id into the speech title view on the UI thread.
 */
package app.bible.ui;

import android.os.CountDownTimer;
import android.speech.tts.UtteranceProgressListener;

import tasks.UiUpdateTask;
import speech.SpeechController;
import com.lorsalix.kjvlsgbible.MainActivity;

public final class TtsProgressListener extends UtteranceProgressListener {
	
	public final SpeechController host;
	
	public TtsProgressListener(SpeechController host) {
		this.host = host;
	}
	
    @Override
    public final void onDone(String utteranceId){
        System.out.println("tts ondone");
        CountDownTimer timer = ((MainActivity)host.activity).countdownTimer;
        MainActivity main = (MainActivity)host.activity;

        // ttsState is reset to 0 only when a timer existed.
        if (timer != null) {
			timer.cancel();
			main.ttsState = 0;
		}

        main.runOnUiThread(new UiUpdateTask(this, 8));
    }

    @Override
    public final void onError(String utteranceId){
       System.out.println("tts onerror " + utteranceId);
       // The engine reports errors on a thread of its own; views change only on the UI thread.
       ((MainActivity)host.activity).runOnUiThread(() -> {
        ((MainActivity)host.activity).speechTitleView.setText("Player error " + utteranceId);
       });
    }

    @Override
    public final void onStart(String utteranceId){
       System.out.println("tts utterance onstart");
       
    }

}
