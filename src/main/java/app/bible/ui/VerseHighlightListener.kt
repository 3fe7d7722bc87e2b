/*
 * Toggles highlight marks on rows of a VerseFragment's left column, using the same rules as verse
 * rows in ReaderClickListener. A first tap marks one row; a second tap elsewhere fills the range
 * between them. Tapping a marked row clears it, or clears the whole column when two or more rows
 * are marked. The result is saved as "first-last" child indexes under "MARKED_<chapter>" in the
 * default preferences, and the fragment's marked bar is shown only while some row is marked. The
 * fragment's leftColumn and markedRowCount are shared state overwritten on each tap.
 */
package app.bible.ui

import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.lorsalix.kjvlsgbible.R
import androidx.core.content.ContextCompat

/**
 * chapter is used only as the suffix of the preferences key.
 */
class VerseHighlightListener(
    private val fragment: VerseFragment,
    private val hostActivity: FragmentActivity,
    private val chapter: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // settings is set false on every tap, before marking and whatever the outcome.
        fragment.settings.setValue(false)
        val viewId = view.id
        val cd = view.background
        // A null background gives bgColor 0. A background other than ColorDrawable makes the cast
        // throw.
        val tappedBackground: ColorDrawable? = cd as ColorDrawable?
        val bgColor: Int = if (tappedBackground != null) tappedBackground.color else 0
        // The tapped row's parent replaces the fragment's leftColumn.
        fragment.leftColumn = view.parent as LinearLayout
        val childCount = fragment.leftColumn.childCount
        fragment.markedRowCount = 0
        for (i in 0 until childCount) {
            val child = fragment.leftColumn.getChildAt(i)
            val childCd = child.background
            val childDrawable: ColorDrawable? = childCd as ColorDrawable?
            val childColor: Int? = childDrawable?.color
            if (childColor != null && childColor == ContextCompat.getColor(hostActivity, R.color.marker)) {
                fragment.markedRowCount = fragment.markedRowCount + 1
            }
        }
        // With nothing marked, only the tapped row is marked. The count stays 0, so no range fill
        // follows.
        if (fragment.markedRowCount == 0) {
            view.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
        }
        // Tapping the only marked row clears it. Resetting the count to 0 prevents the next block
        // from marking it again.
        if (fragment.markedRowCount == 1 && bgColor == ContextCompat.getColor(hostActivity, R.color.marker)) {
            view.background = null
            fragment.markedRowCount = 0
        }
        // One other row is marked, so the ids between it and the tapped row are filled. For
        // example, with id 7 marked and id 4 tapped, j runs over 4, 5 and 6. This relies on
        // consecutive row ids found by findViewById.
        if (fragment.markedRowCount == 1) {
            view.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
            for (i in 0 until childCount) {
                val child = fragment.leftColumn.getChildAt(i)
                if (child.background != null) {
                    child.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                    val childId = child.id
                    if (childId > viewId) {
                        for (j in viewId until childId) {
                            fragment.leftColumn.findViewById<View>(j).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    } else {
                        for (j in childId until viewId) {
                            fragment.leftColumn.findViewById<View>(j).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    }
                }
            }
        }
        // Tapping inside a marked range of two or more clears every row in the column.
        if (fragment.markedRowCount >= 2 && bgColor == ContextCompat.getColor(hostActivity, R.color.marker)) {
            for (i in 0 until childCount) {
                fragment.leftColumn.getChildAt(i).background = null
            }
        }
        // Tapping outside the range extends it from the marked rows to the tapped row's id.
        if (fragment.markedRowCount >= 2 && bgColor != ContextCompat.getColor(hostActivity, R.color.marker)) {
            view.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
            for (i in 0 until childCount) {
                val child = fragment.leftColumn.getChildAt(i)
                if (child.background != null) {
                    child.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                    val childId = child.id
                    if (childId > viewId) {
                        for (j in viewId until childId) {
                            fragment.leftColumn.findViewById<View>(j).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    } else {
                        for (j in childId until viewId) {
                            fragment.leftColumn.findViewById<View>(j).setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.marker))
                        }
                    }
                }
            }
        }

        // The recount counts any non-null background as marked and records child positions, not
        // ids.
        fragment.markedRowCount = 0
        var firstMarkedIndex = ""
        var lastMarkedIndex = ""
        for (i in 0 until childCount) {
            val child = fragment.leftColumn.getChildAt(i)
            if (child.background != null) {
                fragment.markedRowCount = fragment.markedRowCount + 1
                if (firstMarkedIndex.isEmpty()) {
                    firstMarkedIndex = i.toString()
                }
                lastMarkedIndex = i.toString()
            }
        }

        // For example, rows at indexes 1 through 3 are stored as "1-3". With no marks, the key is
        // removed.
        if (firstMarkedIndex.isNotEmpty()) {
            val marker = "$firstMarkedIndex-$lastMarkedIndex"
            val prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity)
            val editor = prefs.edit()
            editor.putString("MARKED_$chapter", marker)
            editor.apply()
        } else {
            val prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity)
            val editor = prefs.edit()
            editor.remove("MARKED_$chapter")
            editor.apply()
        }

        if (fragment.markedRowCount > 0) {
            fragment.showMarkedBar()
        } else {
            fragment.hideMarkedBar()
        }
    }
}
