package app.work.scheduling;

import H0.b_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.q_2;

/**
 * Receives constraint broadcasts and forwards a constraints-changed command
 * to {@link SystemAlarmService}.
 */
public abstract class ConstraintProxyReceiver extends BroadcastReceiver {

    public static final String TAG = q_2.e("ConstraintProxy");

    /**
     * Every broadcast, whatever its action, leads to the same constraints-changed command. The
     * received intent is only logged.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        q_2.c().a(TAG, String.format("onReceive : %s", intent), new Throwable[0]);
        String commandTag = b_2.i;
        Intent constraintChangedIntent = new Intent(context, SystemAlarmService.class);
        constraintChangedIntent.setAction("ACTION_CONSTRAINTS_CHANGED");
        context.startService(constraintChangedIntent);
    }
}
