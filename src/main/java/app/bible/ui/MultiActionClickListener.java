package app.bible.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.datepicker.j_2;
import com.google.android.material.internal.NavigationMenuItemView;
import com.lorsalix.kjvlsgbible.MainActivity;

import compat.DialogController;
import compat.DrawerToggle;
import modes.ClosableMode;
import navigation.NavMenuAdapter;
import navigation.NavMenuPresenter;
import sheet.CancelableDialog;
import widgets.ExpandedItemPresenter;

/**
 * The kind selects the action and the type that target is cast to. A target of any other type
 * throws ClassCastException.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                final ActivityHolder holder = (ActivityHolder) target;
                try {
                    // The market: link opens only when an app handles it. Otherwise the same
                    // listing is opened on the web.
                    holder.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts")));
                } catch (ActivityNotFoundException anfe) {
                    holder.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts")));
                }
                return;
            case 1:
                final Intent intent = new Intent ( "android.intent.action.MAIN" ) ;
                // setAction replaces the MAIN action given to the constructor, so only the
                // settings action is sent.
                intent.setAction ( "com.android.settings.TTS_SETTINGS" ) ;
                intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
                ((MainActivity) ((HostHolder) target).host).startActivity ( intent ) ;

                return;
            case 2:
                final CancelableDialog dialog = (CancelableDialog) target;
                // A tap cancels only a cancelable dialog that is showing, and only when
                // close-on-touch-outside is on.
                if (dialog.cancelable && dialog.isShowing()) {
                    // The theme's windowCloseOnTouchOutside value is read once and cached,
                    // defaulting to true when unset. The TypedArray must be recycled after use.
                    if (!dialog.canceledOnTouchOutsideSet) {
                        final TypedArray attrs = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.canceledOnTouchOutside = attrs.getBoolean(0, true);
                        attrs.recycle();
                        dialog.canceledOnTouchOutsideSet = true;
                    }
                    if (dialog.canceledOnTouchOutside) {
                        dialog.cancel();
                    }
                }
                return;
            case 3:
                final j_2 picker = (j_2) target;

                final int mode = picker.j;
                // Mode 2 passes 1 and mode 1 passes 2. Any other value of j leaves the picker
                // unchanged.
                if (mode == 2) {
                    picker.g(1);
                } else if (mode == 1) {
                    picker.g(2);
                }
                return;
            case 4:
                final DrawerToggle toggle = (DrawerToggle) target;
                if (toggle.indicatorEnabled) {
                    final DrawerLayout drawerLayout = toggle.drawerLayout;
                    final int lockMode = drawerLayout.i ( GravityCompat.START ) ;
                    final View drawerView = drawerLayout.f ( GravityCompat.START ) ;
                    // A missing drawer view counts as not visible.
                    final boolean drawerVisible = drawerView != null ? DrawerLayout.q(drawerView) : false;
                    // The first branch needs a visible drawer and a lockMode other than 2.
                    // Otherwise the second branch runs when lockMode is not 1.
                    if (drawerVisible && lockMode != 2) {
                        drawerLayout.d();
                    } else if (lockMode != 1) {
                        // The drawer is looked up again. If none has START gravity, an
                        // IllegalArgumentException is thrown.
                        final View drawerView2 = drawerLayout.f ( GravityCompat.START ) ;
                        if ( drawerView2 != null ) {
                            drawerLayout.r(drawerView2);
                        } else {
                            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.l(GravityCompat.START));
                        }
                    }
                }
                return;
            case 5:
                final DialogController holder2 = (DialogController) target;

                final Message m;

                 // Message.obtain copies the stored message, so the stored one survives
                 // sendToTarget and can be sent again on a later click.
                 if (v == holder2.positiveButton && holder2.positiveMessage != null) {
                    m = Message.obtain(holder2.positiveMessage);
                } else if (v == holder2.negativeButton && holder2.negativeMessage != null) {
                    m = Message.obtain(holder2.negativeMessage);
                } else if (v == holder2.neutralButton && holder2.neutralMessage != null) {
                    m = Message.obtain(holder2.neutralMessage);
                } else {
                    m = null;
                }

                if (m != null) {
                    m.sendToTarget();
                }
                // This message is sent on every click, whether or not a button message was found.
                holder2.handler.obtainMessage(1, holder2.dialogInterface).sendToTarget();
                return;
            case 6:
                final NavigationMenuItemView navitem = (NavigationMenuItemView) v;

                NavMenuPresenter holder3 = (NavMenuPresenter) target;

                // updateSuspended is raised while the item action runs and lowered afterwards. The
                // adapter is read again so the flag is lowered on whichever adapter the presenter
                // holds then.
                NavMenuAdapter expData = holder3.adapter;
                    if (expData != null) {
                        expData.updateSuspended = true;
                    }

                    MenuItemImpl itemData = navitem.getItemData();
                    boolean invoked = holder3.menu.performItemAction(itemData, holder3, 0);
                    final boolean checkedChanged;
                    if (itemData != null && itemData.isCheckable() && invoked) {
                        holder3.adapter.setCheckedItem(itemData);
                        checkedChanged = true;
                    } else {
                        checkedChanged = false;
                    }

                    expData = holder3.adapter;
                    if (expData != null) {
                        expData.updateSuspended = false;
                    }
                    // The menu view is refreshed only when a checkable item's action ran and its
                    // checked item was set.
                    if (checkedChanged) {
                        holder3.refreshMenuView();
                    }
                return;
            case 7:
                ((ClosableMode) target).close();
                return;
            default:
                final Toolbar toolbar = (Toolbar) target;

                    final ExpandedItemPresenter expandedAction = toolbar.R;
                    final MenuItemImpl item;
                    // With no expanded presenter or no expanded item, the click does nothing.
                    if (expandedAction == null) {
                        item = null;
                    } else {
                        item = expandedAction.expandedItem;
                    }
                    if (item != null) {
                        item.collapseActionView();
                    }

                return;
        }
    }
}
