/*
 * Handles clicks on note list items and on verse rows, chosen by mode. Mode 0 opens a dialog for
 * editing a note, sized to 85% of the screen. Its save button is wired to ItemActionListener in
 * the save-note mode, which writes the change. Any other mode toggles highlight marking on a row
 * of the VerseFragment's right column and extends marks to a contiguous range of view ids. It then
 * stores the first and last marked child index under "MARKED_<position>" in the default
 * preferences and shows or hides the fragment's marked bar. The fragment's rightColumn and
 * markedRowCount are shared state that each click overwrites.
 */
package app.bible.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.text.InputFilter
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.lorsalix.kjvlsgbible.NoteActivity
import com.lorsalix.kjvlsgbible.R
import androidx.core.content.ContextCompat

/**
 * Arguments are cast according to mode, so a mismatched combination throws ClassCastException when
 * clicked.
 */
class ReaderClickListener(
    private val fragment: Any,  // ReadingListAdapter (0) or VerseFragment (other)
    private val target: Any,    // Note (0) or FragmentActivity (other)
    private val position: Int,
    private val mode: Int       // 0 = note item, other = verse row
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> onNoteItemClick(view)
            else -> onRowClick(view)
        }
    }

    private fun onRowClick(view: View) {
        val verseFragment = fragment as VerseFragment
        val hostActivity = target as FragmentActivity
        val settings = verseFragment.settings

        val viewId = view.id
        // A row with no background yields 0. A background that is not a ColorDrawable makes the
        // cast throw, so rows must hold either null or a color.
        val tappedBackground = view.background as ColorDrawable?
        val bgColor: Int = tappedBackground?.color ?: 0

        // The tapped row's parent becomes the fragment's rightColumn, replacing whatever column it
        // referenced before.
        verseFragment.rightColumn = view.parent as LinearLayout
        val childCount = verseFragment.rightColumn.childCount
        // The first count includes only children whose color equals the marker color. It decides
        // which of the blocks below runs.
        verseFragment.markedRowCount = 0

        for (i in 0 until childCount) {
            val child = verseFragment.rightColumn.getChildAt(i)
            val childBg = child.background as ColorDrawable?
            val childColor: Int? = childBg?.color
            if (childColor != null && childColor == ContextCompat.getColor(hostActivity, R.color.marker)) {
                verseFragment.markedRowCount++
            }
        }

        // With nothing marked, the tapped row becomes the single mark. The count stays 0, so the
        // range blocks are skipped.
        if (verseFragment.markedRowCount == 0) {
            view.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
        }

        // Tapping the only marked row clears it. markedRowCount drops to 0 so the next block does not
        // mark it again.
        if (verseFragment.markedRowCount == 1 && bgColor == ContextCompat.getColor(hostActivity, R.color.marker)) {
            view.background = null
            verseFragment.markedRowCount = 0
        }

        // One row is already marked and a different row was tapped, so every row between them is
        // filled. For example, with id 5 marked and id 8 tapped, k runs over 5, 6 and 7, and 8 is
        // set directly. Row ids must be consecutive, because findViewById(k) is called for every
        // id in between.
        if (verseFragment.markedRowCount == 1) {
            view.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
            for (i in 0 until childCount) {
                val currentView = verseFragment.rightColumn.getChildAt(i)
                if (currentView.background != null) {
                    currentView.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                    val currentId = currentView.id
                    if (currentId > viewId) {
                        for (k in viewId until currentId) {
                            verseFragment.rightColumn.findViewById<View>(k).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    } else {
                        for (k in currentId until viewId) {
                            verseFragment.rightColumn.findViewById<View>(k).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    }
                }
            }
        }

        // Tapping a row inside a range of two or more marks clears every row in the column.
        if (verseFragment.markedRowCount >= 2 && bgColor == ContextCompat.getColor(hostActivity, R.color.marker)) {
            for (i in 0 until childCount) {
                verseFragment.rightColumn.getChildAt(i).background = null
            }
        }

        // Tapping outside a marked range extends it to the tapped row. For example, with ids 3 to
        // 5 marked and id 9 tapped, the child with id 3 fills ids 3 to 8. The range becomes 3 to
        // 9.
        if (verseFragment.markedRowCount >= 2 && bgColor != ContextCompat.getColor(hostActivity, R.color.marker)) {
            view.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
            for (i in 0 until childCount) {
                val currentView = verseFragment.rightColumn.getChildAt(i)
                if (currentView.background != null) {
                    currentView.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                    val currentId = currentView.id
                    if (currentId > viewId) {
                        for (k in viewId until currentId) {
                            verseFragment.rightColumn.findViewById<View>(k).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    } else {
                        for (k in currentId until viewId) {
                            verseFragment.rightColumn.findViewById<View>(k).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    }
                }
            }
        }

        // The recount treats any non-null background as marked and records child indexes, not view
        // ids. An empty string means no row is marked.
        verseFragment.markedRowCount = 0
        var firstMarkedIndex = ""
        var lastMarkedIndex = ""
        for (i in 0 until childCount) {
            val child = verseFragment.rightColumn.getChildAt(i)
            if (child.background != null) {
                verseFragment.markedRowCount++
                if (firstMarkedIndex.isEmpty()) {
                    firstMarkedIndex = i.toString()
                }
                lastMarkedIndex = i.toString()
            }
        }

        // A range at indexes 2 to 6 is stored as "2-6". settings is set true when a range is
        // stored and false when the key is removed.
        if (firstMarkedIndex.isNotEmpty()) {
            val marker = "$firstMarkedIndex-$lastMarkedIndex"
            val prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity)
            val editor = prefs.edit()
            editor.putString("MARKED_$position", marker)
            editor.apply()
            settings.setValue(true)
        } else {
            val prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity)
            val editor = prefs.edit()
            editor.remove("MARKED_$position")
            editor.apply()
            settings.setValue(false)
        }

        // The bar's visibility follows the recount, not the first count.
        if (verseFragment.markedRowCount > 0) {
            verseFragment.showMarkedBar()
        } else {
            verseFragment.hideMarkedBar()
        }
    }

    /**
     * Builds a new dialog on every click, prefilled with the note's text and with the cursor at
     * the end.
     */
    private fun onNoteItemClick(view: View) {
        val noteActivity = (fragment as ReadingListAdapter).host as NoteActivity
        val note = target as Note
        val position = position

        val dialog = Dialog(noteActivity.context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_note)
        dialog.setTitle(noteActivity.context!!.resources.getString(R.string.edit_note))

        val back = ColorDrawable(Color.TRANSPARENT)
        dialog.window!!.setBackgroundDrawable(back)

        val width = noteActivity.activity.resources.displayMetrics.widthPixels.toDouble()
        val height = noteActivity.activity.resources.displayMetrics.heightPixels.toDouble()

        // These fields on NoteActivity are replaced by each dialog opened, so they always refer to
        // the most recent one.
        noteActivity.noteField = dialog.findViewById(R.id.dialog_note_edittext)
        noteActivity.saveButton = dialog.findViewById(R.id.dialog_note_button_save)
        noteActivity.noteField!!.addTextChangedListener(noteActivity.noteTextWatcher)
        noteActivity.noteField!!.setText(note.text)
        noteActivity.noteField!!.setSelection(noteActivity.noteField!!.getText().length)
        // The save button starts enabled because the field is already prefilled.
        noteActivity.saveButton!!.isEnabled = true
        noteActivity.saveButton!!.alpha = 1.0f
        // The filter is set after setText, so existing text longer than 1200 characters is not
        // cut. Only new input is limited.
        noteActivity.noteField!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1200))

        dialog.window!!.setLayout((0.85 * width).toInt(), (0.85 * height).toInt())
        dialog.show()

        val cancelButton = dialog.findViewById<View>(R.id.dialog_note_button_cancel)
        cancelButton.setOnClickListener(DialogDismissClickListener(dialog, 2))

        // Passing noteActivity and dialog matches the casts in ItemActionListener's save path
        // (mode other than 0 or 1).
        noteActivity.saveButton!!.setOnClickListener(ItemActionListener(noteActivity, dialog, note, position, 2))
    }
}
