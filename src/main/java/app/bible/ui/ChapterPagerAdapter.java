/*
 * Feeds the chapter pager one VerseFragment per entry in the activity's chapterPositions list,
 * passing each its page index as a "position" argument. fragmentsByPosition holds the live
 * fragments: instantiateItem records each under its page, and destroyItem drops it before the base
 * class discards it, so lookups return only attached pages.
 */
package app.bible.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorsalix.kjvlsgbible.MainActivity;

import java.util.ArrayList;

public final class ChapterPagerAdapter extends FragmentStatePagerAdapter {
    public final MainActivity activity;
    public final SparseArray fragmentsByPosition = new SparseArray();

    public ChapterPagerAdapter(MainActivity mainActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        this.fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return this.activity.chapterPositions.size();
    }

    @Override
    public final Fragment getItem(int position) {
            VerseFragment fragment = new VerseFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Fragment instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state instead of a new one from
        // getItem, so the map stores whatever comes back.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragmentsByPosition.put(position, fragment);
        return fragment;
    }
}
