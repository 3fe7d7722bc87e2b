/*
 * Handles the clicks that remove a favorite, remove a note, or save an edited note, chosen by
 * mode. Mode 0 deletes a row from the favorites table and mode 1 deletes one from the notes table;
 * both then fade the clicked view for 600 ms and post a DeferredActionRunnable to run once the
 * fade has finished. Any other mode reads the edit dialog's text, writes it to the notes table,
 * and updates the matching in-memory Note so the list refreshes without a reload. Each branch
 * opens its own writable database and closes it before doing any UI work.
 */
package app.bible.ui

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.Toast
import com.lorsalix.kjvlsgbible.FavoriteActivity
import com.lorsalix.kjvlsgbible.NoteActivity
import com.lorsalix.kjvlsgbible.R
import data.ReaderSettings

/**
 * All arguments are typed Any and cast only inside the branch picked by mode. A mode paired with
 * the wrong kind of arguments therefore throws ClassCastException at click time, not at
 * construction. position is the list index passed to the deferred runnable or used to look up the
 * note in the activity's items.
 */
class ItemActionListener(
    private val activity: Any,          // ReadingListAdapter (0), ReadingListAdapter (1), NoteActivity (other)
    private val view: KeyEvent.Callback, // ViewGroup (0), ViewGroup (1), Dialog (other)
    private val item: Any,              // VerseItem (0), Note (1), Note (other)
    private val position: Int,
    private val mode: Int               // 0 = remove favorite, 1 = remove note, other = save note edit
) : View.OnClickListener {

    /**
     * Every mode other than 0 or 1 falls through to the save path.
     */
    override fun onClick(v: View) {
        when (mode) {
            0 -> onRemoveFavorite(v)
            1 -> onRemoveNote(v)
            else -> onSaveNoteEdit()
        }
    }

    private fun onRemoveFavorite(v: View) {
        val rowView = view as ViewGroup
        val context = rowView.context
        BibleOpenHelper(context)
        val prefs = context.getSharedPreferences("filename", Context.MODE_PRIVATE)
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        val productPrefs = context.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE)
        val sharedPreference = context.getSharedPreferences("BIBLE_PREFS", Context.MODE_PRIVATE)
        val dbContext = rowView.context
        val db = BibleOpenHelper(dbContext)
        val settings = ReaderSettings(dbContext, 6)
        val writableDatabase = db.writableDatabase
        // If the database is locked by any thread, the delete is skipped. The fade and the
        // deferred runnable below still run.
        if (!writableDatabase.isDbLockedByCurrentThread && !writableDatabase.isDbLockedByOtherThreads()) {
            val favorite = item as VerseItem
            // The favorite's rowId is used as the row id.
            writableDatabase.delete("favorites", "id = " + favorite.rowId, null)
        }
        if (writableDatabase != null) {
            writableDatabase.close()
        }
        // Requires activity to be a ReadingListAdapter whose host is a FavoriteActivity.
        val favoriteActivity = (activity as ReadingListAdapter).host as FavoriteActivity
        val animation = AnimationUtils.loadAnimation(favoriteActivity, android.R.anim.fade_out)
        animation.setAnimationListener(FavoriteAnimationListener(favoriteActivity, 0))
        // This replaces the duration from the fade_out resource. postDelayed reads the same
        // getDuration, so the runnable fires 600 ms later, when the fade ends.
        animation.setDuration(600)
        v.startAnimation(animation)
        // The no-argument Handler binds to the calling thread's looper, which is the UI thread for
        // a click callback.
        Handler().postDelayed(DeferredActionRunnable(favoriteActivity, position, 1), animation.getDuration())
    }

    /**
     * Works like onRemoveFavorite but without the lock check, and deletes by the Note's id. Its
     * deferred runnable is created with code 3 instead of 1.
     */
    private fun onRemoveNote(v: View) {
        val rowView = view as ViewGroup
        val context = rowView.context
        BibleOpenHelper(context)
        val prefs = context.getSharedPreferences("filename", Context.MODE_PRIVATE)
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        val productPrefs = context.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE)
        val sharedPreference = context.getSharedPreferences("BIBLE_PREFS", Context.MODE_PRIVATE)
        val dbContext = rowView.context
        val db = BibleOpenHelper(dbContext)
        val settings = ReaderSettings(dbContext, 6)
        val writableDatabase = db.writableDatabase
        val removedNote = item as Note
        writableDatabase.delete("notes", "id = " + removedNote.id, null)
        if (writableDatabase != null) {
            writableDatabase.close()
        }
        // Requires activity to be a ReadingListAdapter whose host is a NoteActivity.
        val listNoteActivity = (activity as ReadingListAdapter).host as NoteActivity
        val animation = AnimationUtils.loadAnimation(listNoteActivity, android.R.anim.fade_out)
        animation.setAnimationListener(NoteAnimationListener(listNoteActivity, 0))
        animation.setDuration(600)
        v.startAnimation(animation)
        Handler().postDelayed(DeferredActionRunnable(listNoteActivity, position, 3), animation.getDuration())
    }

    /**
     * The toast and the dismiss come before the text is read. A dismissed dialog keeps its content
     * view, so findViewById still finds the EditText. The toast is shown before the database write
     * takes place.
     */
    private fun onSaveNoteEdit() {
        val noteActivity = activity as NoteActivity
        val successToast = Toast.makeText(noteActivity,
            noteActivity.context.resources.getString(R.string.noteSave), Toast.LENGTH_SHORT)
        successToast.show()
        val dialog = view as Dialog
        dialog.dismiss()
        val editText = dialog.findViewById<EditText>(R.id.dialog_note_edittext)
        val noteText = editText.text.toString()
        val note = item as Note
        val id = note.id
        val chapter = note.chapter
        val startVerse = note.startVerse
        val endVerse = note.endVerse
        val timeStamp = note.timestamp
        val context = noteActivity.context
        val db = BibleOpenHelper(context)
        val prefs = context.getSharedPreferences("filename", Context.MODE_PRIVATE)
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        val productPrefs = context.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE)
        val sharedPreference = context.getSharedPreferences("BIBLE_PREFS", Context.MODE_PRIVATE)
        val dbContext = noteActivity.context
        val database = BibleOpenHelper(dbContext)
        val settings = ReaderSettings(dbContext, 6)
        val writableDatabase = database.writableDatabase
        // Chapter, verses and id are copied unchanged from the Note, and only the text changes in
        // effect. The timestamp bound here is the note's existing one, so editing does not refresh
        // it.
        writableDatabase.execSQL(
            "UPDATE notes " +
            "SET chapter = " + chapter + ", " +
            "startVerse = " + startVerse + ", " +
            "endVerse = " + endVerse + ", " +
            "timestamp = ?, " +
            "note = ? " +
            "WHERE id = " + id,
            arrayOf<Any?>(timeStamp, noteText))
        if (writableDatabase != null) {
            writableDatabase.close()
        }
        // position must still point at the edited note in noteActivity.items. Otherwise a
        // different list entry receives the new text.
        val noteItem = noteActivity.items.get(position) as Note
        noteItem.text = noteText
        noteActivity.adapter!!.notifyDataSetChanged()
    }
}
