package app.work.scheduling;

import H0.g_2;
import J0.c_2;

import android.content.Context;

import androidx.work.q_2;

/**
 * A helper class for handling the constraints-changed command.
 */
public final class ConstraintsCommandHandler {

    public static final String TAG = q_2.e("ConstraintsCmdHandler");

    public final Context context;
    public final c_2 constraintsTracker;

    public final int startId;

    /**
     * startId and context are stored as given, with no check.
     */
    public ConstraintsCommandHandler(
            Context context,
            int startId,
            g_2 dispatcher) {
        this.context = context;
        this.startId = startId;
        // Each handler builds its own tracker from the dispatcher; the third argument is always
        // null here.
        this.constraintsTracker = new c_2(context,
                dispatcher.g,
                null);
    }
}
