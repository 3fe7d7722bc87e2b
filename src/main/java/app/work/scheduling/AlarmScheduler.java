package app.work.scheduling;

import F0.l_2;
import N0.c_2;
import N0.d_2;
import O0.e_2;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;
import androidx.work.q_2;

/**
 * Class which allows us to schedule an alarm to trigger at one point in the
 * future.
 */
public abstract class AlarmScheduler {

    /**
     * One tag for all alarm log lines; cancelAlarm logs under it.
     */
    public static final String TAG = q_2.e("Alarms");

    /**
     * Schedules a one time Job at the specified time.
     *
     * @param context Application context
     * @param manager The manager holding the work database
     */
    public static void scheduleAlarm(
            Context context,
            l_2 manager,
            String workSpecId,
            long triggerAt) {

        // Reuse the alarm id stored for this work spec, else assign the next
        // unique id so that 2 alarms can't override each other's PendingIntent.
        WorkDatabase workDatabase = manager.c;
        // A work spec that already has a stored alarm id keeps it. Its old alarm is cancelled and
        // set again under the same id, so the two never coexist.
        F1.b_2 dao = workDatabase.k();
        d_2 systemAlarm = dao.y(workSpecId);
        if (systemAlarm != null) {
            cancelAlarm(context, systemAlarm.b, workSpecId);
            setExactAlarm(context, workSpecId, systemAlarm.b, triggerAt);
        } else {
            int alarmId;
            // The counter is read and written under this lock, so two callers in the process never
            // get the same id. The finally below runs even if the write throws.
            synchronized (e_2.class) {
                workDatabase.c();
                try {
                    Long nextAlarmManagerId = workDatabase.j().g("next_alarm_manager_id");
                    // With no stored counter, ids start at 0.
                    int value = nextAlarmManagerId != null ? nextAlarmManagerId.intValue() : 0;
                    alarmId = value;
                    // The counter wraps instead of overflowing: after 2147483647 is handed out,
                    // the next id is 0.
                    int nextId = value != Integer.MAX_VALUE ? value + 1 : 0;
                    workDatabase.j().l(new c_2("next_alarm_manager_id", nextId));
                    workDatabase.h();
                } finally {
                    workDatabase.f();
                }
            }
            dao.C(new d_2(workSpecId, alarmId));
            setExactAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    /**
     * Compatibility method to set an exact alarm depending on the API level.
     *
     * @param context   The Application context
     * @param workSpecId The work spec id
     * @param alarmId   A unique alarm id.
     * @param at        When the Job has to be scheduled at.
     */
    public static void setExactAlarm(
            Context context,
            String workSpecId,
            int alarmId,
            long at) {
        android.app.AlarmManager alarmManager =
                (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_IMMUTABLE only exists from API 23. FLAG_UPDATE_CURRENT replaces the extras of a
        // matching existing PendingIntent.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // alarmId is the request code. Two specs with the same id and an equal intent would share
        // one PendingIntent and one alarm.
        PendingIntent alarmPendingIntent = PendingIntent.getService(
                context,
                alarmId,
                H0.b_2.a(context, workSpecId),
                flag);

        // With no AlarmManager the call returns without scheduling anything.
        if (alarmManager != null) {
            // at is wall-clock time in epoch milliseconds, and the alarm wakes the device.
            alarmManager.setExact(android.app.AlarmManager.RTC_WAKEUP, at, alarmPendingIntent);
        }
    }

    /**
     * Cancels a scheduled alarm with {@link android.app.AlarmManager}.
     *
     * @param context Application context
     * @param alarmId The identifier for the {@link PendingIntent}
     */
    public static void cancelAlarm(
            Context context,
            int alarmId,
            String workSpecId) {
        android.app.AlarmManager alarmManager =
                (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling never
        // creates one. Request code and intent must match those built in setExactAlarm.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_NO_CREATE;
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                alarmId,
                H0.b_2.a(context, workSpecId),
                flag);

        // If the alarm exists, clean it up. Else, there's nothing to do here.
        if (pendingIntent != null && alarmManager != null) {
            q_2.c().a(TAG, String.format(
                    "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId,
                    alarmId), new Throwable[0]);
            alarmManager.cancel(pendingIntent);
        }
    }
}
