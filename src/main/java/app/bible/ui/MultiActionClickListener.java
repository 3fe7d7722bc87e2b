/*
 * Opens one of two text-to-speech destinations on a click, chosen by kind: kind 0 shows the Google
 * text-to-speech app's store page and kind 1 opens the system TTS settings. The constructor
 * resolves the MainActivity from the creating object once; any other kind does nothing.
 */
package app.bible.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsalix.kjvlsgbible.MainActivity;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /** The activity behind the creator, which both kinds start their intent from. */
    public final MainActivity activity;

    public MultiActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = activityOf(target);
    }

    /**
     * Kind 0 comes from ControlClickListener or SpeechTimeoutTimer, kind 1 from TouchListener or
     * SpeechTimeoutTimer; each holds the MainActivity under its own field.
     */
    private static MainActivity activityOf(Object target) {
        if (target instanceof ControlClickListener) {
            return ((ControlClickListener) target).activity;
        }
        if (target instanceof TouchListener) {
            return (MainActivity) ((TouchListener) target).target;
        }
        // A target that is neither ControlClickListener nor TouchListener is cast to
        // SpeechTimeoutTimer, so any other type throws ClassCastException in the constructor.
        return (MainActivity) ((SpeechTimeoutTimer) target).target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                final MultiActionClickListener holder = this;
                try {
                    // The market: scheme needs a store app to handle it; when none does,
                    // startActivity throws ActivityNotFoundException and the same page is opened
                    // by its web address instead.
                    holder.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts")));
                } catch (ActivityNotFoundException anfe) {
                    holder.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts")));
                }
                return;
            case 1:
                final Intent intent = new Intent ( "android.intent.action.MAIN" ) ;
                // setAction replaces the MAIN action given to the constructor, so the intent
                // carries only the settings action, started as a new task.
                intent.setAction ( "com.android.settings.TTS_SETTINGS" ) ;
                intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
                activity.startActivity ( intent ) ;

                return;
        }
    }
}
