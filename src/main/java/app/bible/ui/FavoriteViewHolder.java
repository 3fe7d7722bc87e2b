/*
 * Keeps a favorite row's looked-up views on the row's tag, so a recycled row needs no new lookups.
 */
package app.bible.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class FavoriteViewHolder {
    public TextView titleView;
    public ImageView deleteFavoriteIcon;
    public ImageView openPassageIcon;
    public ImageView shareFavoriteIcon;
    public TextView bodyView;
}
