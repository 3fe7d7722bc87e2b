package app.bible.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * One listener serves several controls and `mode` picks the action. Any mode other than 0 to 7
 * reopens the settings dialog.
 */
public final class ControlClickListener implements View.OnClickListener {
	public final int mode;
	public final MainActivity activity;

	public ControlClickListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MainActivity activity = this.activity;
		switch (mode) {
		case 0: {
			activity.speechDialog.dismiss();
			Snackbar engineNotice = Snackbar.make(activity.findViewById(R.id.controlpanell), "We recommend the below TTS Engine settings from the google play store.", Snackbar.LENGTH_LONG);
			engineNotice.setAction("Download google TTS Engine", new MultiActionClickListener(this, 0));
			int color = ContextCompat.getColor(activity, R.color.Red);
			engineNotice.getView().setBackgroundColor(color);
			engineNotice.show();
			break;
		} 
		case 1:
			activity.autoScrollSwitchClicked = true;
			// The switch toggled before this click opened the gate, so its new state is saved here.
			new ToggleCheckListener(activity, 0).onCheckedChanged(activity.autoScrollSwitch, activity.autoScrollSwitch.isChecked());
			break;
		case 2:
			activity.verseNumbersSwitchClicked = true;
			new ToggleCheckListener(activity, 1).onCheckedChanged(activity.verseNumbersSwitch, activity.verseNumbersSwitch.isChecked());
			break;
		case 3:
			// The row's visibility follows the parity of this click count: odd shows it, even
			// hides it. Starting from 0, the first click shows it.
			activity.stopClickCount++;
			if (activity.stopClickCount % 2 != 0) {
				activity.ttsControlsRow.setVisibility(View.VISIBLE);
			} else
				activity.ttsControlsRow.setVisibility(View.GONE);
			break;
		case 4:
			activity.speechDialog.dismiss();
			break;
		// Modes 5 and 6 differ only in the page direction. Resetting `playClickCount` to 0 means the
		// next play click (mode 7) makes it 1, which starts reading.
		case 5: {
			activity.speechController.stop();
			activity.playClickCount = 0;
			activity.ttsActiveButton.setBackground(AppCompatResources.getDrawable(activity, R.drawable.playb));
			activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
			int chapterPosition = activity.chapterInBook ;
			// `chapterInBook` is zero-based, so the shown number is one higher. For example, index 2
			// gives "<book> 3".
			activity.currentTitle = activity.bibleRepository.getBookNames().get(activity.bookIndex) + " " + (chapterPosition + 1);
			activity.speechTitleView.setText(activity.currentTitle);
			activity.showSpeechDialog();
			break;
		} 
		case 6: {
			activity.speechController.stop();
			activity.playClickCount = 0;
			activity.ttsActiveButton.setBackground(AppCompatResources.getDrawable(activity, R.drawable.playb));
			activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
			int chapterPosition = activity.chapterInBook ;
			activity.currentTitle = activity.bibleRepository.getBookNames().get(activity.bookIndex) + " " + (chapterPosition + 1);
			activity.speechTitleView.setText(activity.currentTitle);
			activity.showSpeechDialog();
			break;
		} 
		case 7: {
			// The parity of `playClickCount` decides the action: odd starts reading, even stops it.
			// From 0, the first click starts.
			activity.playClickCount++;
			activity.speechTitleView.setText(activity.currentTitle);
			if (activity.playClickCount % 2 == 0) {
				activity.ttsActiveButton.setBackground(AppCompatResources.getDrawable(activity, R.drawable.playb));
				activity.speechController.stop();
				if (activity.countdownTimer != null) {
					activity.countdownTimer.cancel();
					activity.ttsState = 0;
				}
			} else {
				activity.ttsActiveButton.setBackground(AppCompatResources.getDrawable(activity, R.drawable.stopo));
				activity.speechController.stop();
				// The shared buffer is emptied first so text from an earlier run is not read
				// again.
				MainActivity.textBuffer.setLength(0);
				// Only the part before the first "-" is used, as the child index to start reading
				// from. A missing key gives "0", and unparsable text also leaves 0, so reading
				// starts at the first child.
				String markedRange = activity.prefs.getString("MARKED_" + activity.chapterIndex, String.valueOf(0));
				String[] markedParts = markedRange.split("-");
				int startChild = 0;
				try {
					startChild = Integer.parseInt(markedParts[0]);
				} catch (Exception parseError) {
					System.out.println(parseError);
				}
				View startVerseView = activity.verseColumn.getChildAt(startChild);
				StringBuilder verseText = new StringBuilder();
				if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Read_Verse_Numbers", false)) {
					// Every child from `startChild` on is cast to TextView. If `startChild` is not
					// below the child count, nothing is appended.
					for (int childIndex = startChild; childIndex < activity.verseColumn.getChildCount(); childIndex++) {
						verseText.setLength(0);
						TextView verseView = (TextView) activity.verseColumn.getChildAt(childIndex);
						String rawVerse = String.valueOf(verseView.getText());
						verseText.append(rawVerse);
						// replace the leading verse number with a blank
						activity.verseDigitIndex = 0;
						// `activity.verseDigitIndex` is reused as the loop counter and keeps the
						// digit count afterwards. After step k the builder holds " " plus the
						// rawVerse from k+1 on. So all leading digits become one blank: "12 In the"
						// gives "  In the".
						for (; activity.verseDigitIndex < rawVerse.length(); ++activity.verseDigitIndex) {
							if (!Character.isDigit(rawVerse.charAt(activity.verseDigitIndex)))
								break;
							verseText.replace(0, activity.verseDigitIndex + 1, " ");
						}
						MainActivity.textBuffer.append(verseText);
					}
					System.out.println("read no is off");
					activity.verseNumbersSwitch.setChecked(false);
				} else {
					for (int childIndex = startChild; childIndex < activity.verseColumn.getChildCount(); childIndex++) {
						TextView verseView = (TextView) activity.verseColumn.getChildAt(childIndex);
						System.out.println("read no is on");
						MainActivity.textBuffer.append(verseView.getText());
						activity.verseNumbersSwitch.setChecked(true);
					}
				}
				activity.speechController.start();
				// The timeout timer runs only until `tts_worked` has been stored.
				// `SpeechTimeoutTimer` writes that key once it sees speech.
				if (activity.prefs.getString("tts_worked", "").isEmpty()) {
					SpeechTimeoutTimer speechTimer = new SpeechTimeoutTimer(activity);
					speechTimer.start();
					System.out.println(activity.bookmarkList);
					if (activity.bookmarkList.contains("language"))
						Toast.makeText(activity, "Language not downloaded in device settings", Toast.LENGTH_LONG).show();
				} else
					System.out.println("tts worked before");
				// With no verse view at the marked index (a verse marked past the end of the
				// chapter the dialog was opened on) there is no row to scroll to.
				if (startVerseView != null) {
				if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Auto_Scroll", true)) {
					activity.autoScrollSwitch.setChecked(true);
					ScrollView lowerScroll;
					if (activity.prefsHelper.isBible2Full())
						lowerScroll = ((VerseFragment) activity.currentFragment).lowerScroll;
					else lowerScroll = ((VerseFragment) activity.currentFragment).upperScroll;
					WindowManager windowManager = (WindowManager) activity.self.getSystemService(Context.WINDOW_SERVICE);
					Point screenSize = new Point();
					windowManager.getDefaultDisplay().getRealSize(screenSize);
					int screenWidth = screenSize.x, screenHeight = screenSize.y;
					int childCount = activity.verseColumn.getChildCount();
					// Both products are computed in int before widening to float. The target is
					// `startChild`/child count times the layout height, minus half a row and 16 px.
					// Example: 4 of 10 children, layout 2000, row 50 gives 800 - 25 - 16 = 759.
					float totalRowsHeight = startVerseView.getHeight() * childCount;
					float rowsAboveHeight = startVerseView.getHeight() * startChild;
					int scrollY;
					if (screenHeight > screenWidth)
						scrollY = (int) (rowsAboveHeight / totalRowsHeight * activity.verseColumn.getHeight() - startVerseView.getHeight() / 2 - 16);
					else scrollY = (int) (rowsAboveHeight / totalRowsHeight * activity.verseColumn.getHeight() - (startVerseView.getHeight() / 2) - 16);
					System.out.println("ty " + totalRowsHeight + "my" + rowsAboveHeight + "svs " + "heih" + activity.verseColumn.getHeight() + "scy" + scrollY + "parseint" + startChild);
					lowerScroll.scrollTo(0, scrollY);
					// scroll speed and delay depend on the text size and the orientation
					int scaledTextSize = activity.prefs.getInt("CURRENT_TEXTSIZE", 9) + 10;
					// Each tier sets the pixels per scroll step (`scrollStepPixels`), the tick interval
					// (`scrollTickMillis`), and the `scrollStartLevel`/`scrollResetLevel` thresholds that
					// `ScrollCountdownTimer` reads. In portrait, a `scaledTextSize` of 49 or more matches no
					// tier, so the values from an earlier run stay.
					if (screenHeight > screenWidth) {
						if (scaledTextSize < 19) {
							activity.scrollResetLevel = 400000;
							activity.scrollTickMillis = 40;
							activity.scrollStartLevel = 20000 + 1500 * (19 - scaledTextSize);
							activity.scrollStepPixels = 1;
						} else if (scaledTextSize < 25) {
							activity.scrollStepPixels = 2;
							activity.scrollTickMillis = 40;
							activity.scrollStartLevel = 80000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 8) * 8000;
							activity.scrollResetLevel = 350000;
						} else if (scaledTextSize < 29) {
							activity.scrollStepPixels = 3;
							activity.scrollTickMillis = 40;
							activity.scrollStartLevel = 80000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 15) * 8000;
							activity.scrollResetLevel = 350000;
						} else if (scaledTextSize < 36) {
							activity.scrollStepPixels = 4;
							activity.scrollTickMillis = 30;
							activity.scrollStartLevel = 40000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 19) * 6000;
							activity.scrollResetLevel = 100000;
						} else if (scaledTextSize < 42) {
							activity.scrollStepPixels = 5;
							activity.scrollTickMillis = 40;
							activity.scrollStartLevel = 40000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 26) * 8000;
							activity.scrollResetLevel = 400000;
						} else if (scaledTextSize < 45) {
							activity.scrollTickMillis = 40;
							activity.scrollStepPixels = 5;
							activity.scrollStartLevel = 80000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 32) * 11000;
							activity.scrollResetLevel = 400000;
						} else if (scaledTextSize < 49) {
							activity.scrollStepPixels = 5;
							activity.scrollTickMillis = 20;
							activity.scrollStartLevel = 80000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 32) * 11000;
							activity.scrollResetLevel = 400000;
						}
					} else {
						// These defaults hold unless a tier overrides them. Unlike portrait, every
						// `scaledTextSize` in landscape gets a tier.
						activity.scrollTickMillis = 40;
						activity.scrollResetLevel = 400000;
						if (scaledTextSize < 19) {
							activity.scrollResetLevel = 80000;
							activity.scrollStepPixels = 1;
							activity.scrollStartLevel = 80000 + 8000 * (19 - scaledTextSize);
						} else if (scaledTextSize < 24) {
							activity.scrollStartLevel = 40000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 9) * 8000;
							activity.scrollStepPixels = 1;
						} else if (scaledTextSize < 29) {
							activity.scrollStepPixels = 2;
							activity.scrollStartLevel = 120000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 14) * 24000;
						} else if (scaledTextSize < 35) {
							activity.scrollStartLevel = 120000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 19) * 24000;
							activity.scrollStepPixels = 3;
						} else if (scaledTextSize < 45) {
							activity.scrollResetLevel = 100000;
							activity.scrollStartLevel = 10000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 35) * 1000;
							activity.scrollStepPixels = 4;
						}
						if (scaledTextSize >= 45) {
							activity.scrollResetLevel = 100000;
							activity.scrollStartLevel = 10000 - (activity.prefs.getInt("CURRENT_TEXTSIZE", 9) - 35) * 1000;
							activity.scrollStepPixels = 5;
						}
						System.out.println("landscape heighttoscroll is _" + activity.scrollStepPixels);
					}
					System.out.println("view width is " + lowerScroll.getWidth() + "heighttoscrollis " + activity.scrollStepPixels);
					// The timer is kept on the activity so a stop click or `SpeechTimeoutTimer`
					// can cancel it.
					activity.countdownTimer = new ScrollCountdownTimer(this, activity.scrollDurationMillis, activity.scrollTickMillis, lowerScroll);
					activity.countdownTimer.start();
					// `View.setOnScrollChangeListener` only exists from API 23.
					if (Build.VERSION.SDK_INT >= 23)
						lowerScroll.setOnScrollChangeListener(new ScrollEndListener(lowerScroll));
				} else
					activity.autoScrollSwitch.setChecked(false);
				}
			}
			break;
		} 
		default:
			activity.showSpeechDialog();
			break;
		}
	}
}
