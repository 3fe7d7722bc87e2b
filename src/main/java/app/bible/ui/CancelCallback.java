package app.bible.ui;

import handle.CancelTarget;
import signal.CancelListener;
import widget.CancelHook;

/**
 * onCancel calls cancel on first, then runs second. The casts require those exact types.
 */
public final class CancelCallback implements CancelHook, CancelListener {
    public final Object first;
    public final Object second;

    public CancelCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void onCancel() {
        ((CancelTarget) this.first).cancel();
        ((androidx.fragment.app.h_2) this.second).run();
    }
}
