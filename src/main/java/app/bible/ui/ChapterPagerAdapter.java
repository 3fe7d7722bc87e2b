package app.bible.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.C_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.h0_2;
import androidx.viewpager.widget.ViewPager;

import com.lorsalix.kjvlsgbible.MainActivity;

import java.util.ArrayList;

/**
 * Pager adapter with one page per chapter position. It also keeps fragmentsByPosition, which maps
 * each page position to the fragment currently created for it.
 */
public final class ChapterPagerAdapter extends h0_2 {
    public final MainActivity activity;
    public final SparseArray fragmentsByPosition = new SparseArray();

    public ChapterPagerAdapter(MainActivity mainActivity, a0_2 fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
    }

    @Override
    public final void a(ViewPager container, int position, ChapterFragment object) {
        // The position is removed from fragmentsByPosition before the superclass handles the
        // removal, so the map only holds pages the pager still has.
        this.fragmentsByPosition.remove(position);
        super.a(container, position, object);
    }

    @Override
    public final int c() {
        return this.activity.chapterPositions.size();
    }

    @Override
    public final ChapterFragment d(ViewGroup container, int position) {
        ChapterFragment fragment;
        Fragment f = null;
        // The size check keeps get() in range. An existing fragment at this position is reused
        // rather than recreated.
        if (this.d.size() > position) {
            f = (Fragment) this.d.get(position);
        }
        if (f == null) {
            if (this.b == null) {
                this.b = new a_2(this.a);
            }
            fragment = new ChapterFragment();
            Bundle args = new Bundle();
            // The page index is passed to the new fragment in its arguments under "position".
            args.putInt("position", position);
            fragment.setArguments(args);
            if (this.c.size() > position) {
                C_2 fss = (C_2) this.c.get(position);
                if (fss != null) {
                    fragment.setInitialSavedState(fss);
                }
            }
            // Pads d with nulls so that set(position) below stays in range. For example, size 2
            // and position 4 adds three nulls.
            while (this.d.size() <= position) {
                this.d.add(null);
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            this.d.set(position, fragment);
            this.b.c(container.getId(), fragment, null, 1);
        } else {
            fragment = (ChapterFragment) f;
        }
        // This runs on both the new and the reused path, so every returned fragment is mapped.
        this.fragmentsByPosition.put(position, fragment);
        return fragment;
    }
}
