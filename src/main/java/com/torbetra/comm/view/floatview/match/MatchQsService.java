/*
 * A started service that owns the floating question-matching view, creating it on the first start
 * command and making it visible again on later ones. onCreate looks up startForeground and
 * stopForeground by reflection and uses them when found; otherwise it posts or cancels the
 * notification through NotificationManager. The view's listener classes reach back into the
 * package-private matchView field. onDestroy stops foreground mode and detaches the view from its
 * window manager.
 */
package com.torbetra.comm.view.floatview.match;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MatchQsService extends Service {

    /**
     * Parameter types used to find startForeground(int, Notification) and stopForeground(boolean)
     * by reflection.
     */
    private static final Class[] startForegroundSignature = new Class[]{
            int.class, Notification.class};

    private static final Class[] stopForegroundSignature = new Class[]{
            boolean.class};

    private NotificationManager notificationManager;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;

    private boolean legacyMode = false;

    /**
     * Argument arrays reused by each reflective invoke; their lengths match the two signatures
     * above.
     */
    private Object[] startArgs = new Object[2];
    private Object[] stopArgs = new Object[1];
    
    /**
     * Null until the first start command; package-private so the listener classes can reach it.
     */
    MatchView matchView;

    /**
     * Constructing MatchView already adds it to the window, so this must run only once per service
     * instance, which the null check in onStartCommand ensures.
     */
    private void createMatchView() {
        matchView = new MatchView(getApplicationContext());
        matchView.setInputListener(new InputWatcher(this));
        matchView.setClearBtnListener(new ClearClickListener(this));
        matchView.setCloseListener(new CloseClickListener(this));
    }
    
    /**
     * Stops foreground mode through the reflected method, passing true, and prints and swallows
     * any reflection error. Without the method, it cancels the notification with the given id
     * instead.
     */
    private void stopForegroundCompat(int id) {
        if (stopForegroundMethod != null) {
            stopArgs[0] = Boolean.TRUE;
            try {
                stopForegroundMethod.invoke(this, stopArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return;
        }

        // Fall back on the old API.
        notificationManager.cancel(id);
    }

    /**
     * Enters foreground mode through the reflected method with the given id and notification,
     * printing rather than rethrowing errors. Without the method, it posts the notification
     * normally.
     */
    private void startForegroundCompat(int id, Notification notification) {

        if (startForegroundMethod != null) {
            startArgs[0] = id;
            startArgs[1] = notification;
            try {
                startForegroundMethod.invoke(this, startArgs);
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {

                e.printStackTrace();
            }
            return;
        }

        // Fall back on the old API.

        notificationManager.notify(id, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        try {
            // A failure of either lookup lands in the catch, which clears both methods, so the two
            // are always used together or not at all.
            startForegroundMethod = MatchQsService.class.getMethod("startForeground",
                    startForegroundSignature);
            stopForegroundMethod = MatchQsService.class.getMethod("stopForeground",
                    stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.

            stopForegroundMethod = null;
            startForegroundMethod = null;
        }

        // An empty Notification is used, with id 1 at API 17 or lower and id 0 above it.
        Notification notification = new Notification();
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1){
        	startForegroundCompat(1, notification);
        }else{
        	startForegroundCompat(0, notification);
        }
        
    }

    @Override
    public void onDestroy() {
        // Id 1 matches the id passed in onCreate only at API 17 or lower.
        stopForegroundCompat(1);
        // The view exists only if a start command ran; it is removed through the window manager of
        // its own context.
        if (matchView != null) {
            ((WindowManager) matchView.getContext().getSystemService(WINDOW_SERVICE)).removeView(matchView);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Later start commands reuse the existing view, and setting it VISIBLE undoes
        // CloseClickListener's INVISIBLE.
        if (matchView == null) {
            createMatchView();
        }

        matchView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            legacyMode = true;
        } else {
            legacyMode = false;
        }

        return super.onStartCommand(intent, legacyMode ? START_STICKY_COMPATIBILITY : START_STICKY, startId);
    }
}
