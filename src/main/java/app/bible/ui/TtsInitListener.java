/*
 * Handles the text-to-speech engine's startup result and, on success, prepares a language and
 * speaks the shared text buffer. When the activity's ttsState is below 2, it first gathers the
 * engine's usable locales into the static speechLocales list, maps them by display name and
 * refreshes the sorted voice list behind localeAdapter. It then reads the stored locale
 * preference, sets the engine to the matching collected locale or the device default, and queues
 * textBuffer in chunks that stay under the engine's input limit. A TtsProgressListener built on
 * the same SpeechController is attached after the text is queued.
 */
package app.bible.ui;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.lorsalix.kjvlsgbible.MainActivity;

import speech.SpeechController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements initialization for the audio text-to-speech engine.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

    /** Host reference used to access the main activity state and UI. */
    public final SpeechController owner;

    public TtsInitListener(SpeechController speechController) {
        this.owner = speechController;
    }

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS leaves everything untouched, including playClickCount.
        if (status == TextToSpeech.SUCCESS) {
            SpeechController speechController = this.owner;
            {

                // The controller's activity is cast to MainActivity, whose engine, preferences and
                // lists every later step uses.
                MainActivity mainActivity = (MainActivity) speechController.activity;
                // The locale list is built only when ttsState is below 2 and an engine exists.
                // Language selection and speaking below still run in every successful init.
                if (mainActivity.ttsState < 2) {
                    TextToSpeech textToSpeech = mainActivity.textToSpeech;
                    if (textToSpeech != null) {
                        Set<Locale> availableLocales = textToSpeech.getAvailableLanguages();
                        if (availableLocales != null) {
                            for (Locale loc : availableLocales) {
                                // Keeps locales whose isLanguageAvailable result is LANG_AVAILABLE
                                // or one of the higher country or variant matches; missing-data
                                // and unsupported results are negative and drop out.
                                if (mainActivity.textToSpeech.isLanguageAvailable(loc) >= TextToSpeech.LANG_AVAILABLE && mainActivity.textToSpeech.isLanguageAvailable(loc) != TextToSpeech.LANG_NOT_SUPPORTED) {
                                    // speechLocales is static and is not cleared here, so every
                                    // successful init appends its locales again.
                                    MainActivity.speechLocales.add(loc);
                                }
                            }
                        }

                        // Keys are display names, so a locale already present, or two locales
                        // sharing a name, occupy one entry; repeated additions to speechLocales
                        // collapse here.
                        HashMap<String, Locale> namedLocales = mainActivity.localeMap;
                        Iterator<Locale> iterator = MainActivity.speechLocales.iterator();
                        while (iterator.hasNext()) {
                            Locale next = iterator.next();
                            namedLocales.put(next.getDisplayName(), next);
                        }
                        // Sorted names replace voiceNames's entries (each play starts a new engine).
                        ArrayList<String> sortedNames = new ArrayList<>(namedLocales.keySet());
                        // Natural String order sorts the names alphabetically before they replace
                        // the list shown through localeAdapter.
                        Collections.sort(sortedNames);
                        mainActivity.voiceNames.clear();
                        mainActivity.voiceNames.addAll(sortedNames);
                        mainActivity.localeAdapter.notifyDataSetChanged();
                        String wantedLocale;
                        final String storedLocale = mainActivity.prefs.getString("selected_locale", "en_GB");
                        if (mainActivity.prefsHelper.isSplitBible()) {
                            if (mainActivity.prefsHelper.isBible1Full() && mainActivity.prefsHelper.isFrenchTextFirst()) {
                                wantedLocale = mainActivity.prefs.getString("selected_locale", "fr_FR");
                            } else if (mainActivity.prefsHelper.isBible2Full() && !mainActivity.prefsHelper.isFrenchTextFirst()) {
                                wantedLocale = mainActivity.prefs.getString("selected_locale", "fr_FR");
                            } else if (mainActivity.prefsHelper.isFrenchTextFirst()) {
                                wantedLocale = mainActivity.prefs.getString("selected_locale", "fr_FR");
                            } else {
                                wantedLocale = mainActivity.prefs.getString("selected_locale", "en_GB");
                            }
                        } else {
                            wantedLocale = storedLocale;
                        }
                        for (Map.Entry entry : namedLocales.entrySet()) {
                            if (((Locale) entry.getValue()).toString().equals(wantedLocale)) {
                                wantedLocale = (String) entry.getKey();
                            }
                        }
                    }
                }
            }
            MainActivity hostActivity = (MainActivity) speechController.activity;
            String wantedLocale;
            final String storedLocale = hostActivity.prefs.getString("selected_locale", "en_GB");
            // Every branch reads the same selected_locale key and differs only in the fallback
            // when that key is absent: fr_FR for a split Bible with French text first or a full
            // second Bible, en_GB otherwise, and en_GB whenever the Bible is not split.
            if (hostActivity.prefsHelper.isSplitBible()) {
                if (hostActivity.prefsHelper.isBible1Full() && hostActivity.prefsHelper.isFrenchTextFirst()) {
                    wantedLocale = hostActivity.prefs.getString("selected_locale", "fr_FR");
                } else if (hostActivity.prefsHelper.isBible2Full() && !hostActivity.prefsHelper.isFrenchTextFirst()) {
                    wantedLocale = hostActivity.prefs.getString("selected_locale", "fr_FR");
                } else if (hostActivity.prefsHelper.isFrenchTextFirst()) {
                    wantedLocale = hostActivity.prefs.getString("selected_locale", "fr_FR");
                } else {
                    wantedLocale = hostActivity.prefs.getString("selected_locale", "en_GB");
                }
            } else {
                wantedLocale = storedLocale;
            }
            // Setting the device default first means speech keeps that language when no collected
            // locale's string equals wantedLocale.
            hostActivity.textToSpeech.setLanguage(Locale.getDefault());
            for (Locale loc : (ArrayList<Locale>) MainActivity.speechLocales) {
                // Matches on Locale.toString(), such as "fr_FR", so only locales collected in
                // speechLocales can be chosen. Without a match, languageResult keeps whatever value
                // it held before.
                if (loc.toString().equals(wantedLocale)) {
                    hostActivity.textToSpeech.setLanguage(loc);
                    hostActivity.languageResult = hostActivity.textToSpeech.setLanguage(loc);
                }
            }
            // Missing voice data or an unsupported language puts the engine back on the device
            // default instead of the chosen locale.
            if (hostActivity.languageResult == TextToSpeech.LANG_MISSING_DATA) {
                hostActivity.textToSpeech.setLanguage(Locale.getDefault());
                System.out.println("selected language data missing");
            } else if (hostActivity.languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                hostActivity.textToSpeech.setLanguage(Locale.getDefault());
                System.out.println("selected language not supported");
            }
            // Speech runs only for a non-empty textBuffer. A null or empty buffer instead resets
            // playClickCount to 0.
            if (MainActivity.textBuffer != null && MainActivity.textBuffer.length() > 0) {
                String textBuff = MainActivity.textBuffer.toString();
                String id = String.valueOf(hostActivity.ttsState);
                String toSpeech = textBuff.substring(0, textBuff.length());
                // Each chunk must fit the engine's per-call input limit; the margin of five keeps
                // chunks a little below it.
                int chunkLimit = TextToSpeech.getMaxSpeechInputLength() - 5;

                // Text at or under the limit is queued as one utterance.
                if (textBuff.length() <= chunkLimit) {
                    // Utterance ids are ttsState followed by the chunk's start offset. For
                    // example, state 1 and offset 0 give "10".
                    hostActivity.textToSpeech.speak(textBuff, TextToSpeech.QUEUE_ADD, null, id + 0);
                } else {
                    // For example, with chunkLimit 10 and a 25-character text whose whitespace
                    // falls at 8 and 17: the first pass steps back to 8 and speaks 0-8, then finds
                    // 17 as the next end; the second pass speaks 8-17 and, since 17 + 10 reaches
                    // past 25, speaks 17-25 and sets the end to 25, which ends the loop.
                    int startPosition = 0;
                    int endPosition = chunkLimit;
                    while (toSpeech.length() > endPosition) {
                        Log.i("in loop", String.valueOf(startPosition));
                        if (startPosition == 0) {
                            // on the first chunk, step back to a whitespace so a word is not split at the limit
                            endPosition = chunkLimit;
                            // Scans back from chunkLimit to the nearest whitespace so the first
                            // chunk ends between words; later chunks start on that whitespace
                            // character.
                            while (!Character.isWhitespace(toSpeech.charAt(endPosition))) {
                                endPosition--;
                            }
                        }

                        String chunkText = toSpeech.substring(startPosition, endPosition);
                        // paragraph to speak
                        hostActivity.textToSpeech.speak(chunkText, TextToSpeech.QUEUE_ADD, null, id + startPosition);
                        int nextEndPosition;
                        // find the end of the next chunk, or speak the remaining text
                        if ((endPosition + chunkLimit) < toSpeech.length()) {
                            nextEndPosition = endPosition + chunkLimit;
                            while (!Character.isWhitespace(toSpeech.charAt(nextEndPosition))) {
                                nextEndPosition--;
                            }
                        } else {
                            nextEndPosition = toSpeech.length();
                            chunkText = toSpeech.substring(endPosition, nextEndPosition);
                            hostActivity.textToSpeech.speak(chunkText, TextToSpeech.QUEUE_ADD, null, id + endPosition);
                        }
                        System.out.println("endspostn and words are" + nextEndPosition + chunkText);
                        // The next chunk starts where this one ended, so chunks share boundaries
                        // and no text between them is lost.
                        startPosition = endPosition;
                        endPosition = nextEndPosition;
                    }
                }

                System.out.println("id " + id + " speaking text is" + MainActivity.textBuffer.toString());

                // The progress listener is registered after the speak calls and gets the same
                // SpeechController this listener holds.
                hostActivity.textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(speechController));
                System.out.println("speaker tts triggered");
            } else {
                hostActivity.playClickCount = 0;
            }
        }
    }

}
