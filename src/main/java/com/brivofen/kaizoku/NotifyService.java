/*
 * A background service that checks once a minute how long it has been running and how many
 * products are still not created, and posts a matching reminder. onStartCommand records the start
 * time in the static _startTime and schedules _task on a Timer. Each run gets an id from 0 to 4
 * from create_message, turns it into text with get_message and posts it through notification,
 * unless the text is empty or equals the last one posted. onDestroy resets the start time, cancels
 * the timer and removes all four reminder ids.
 */
package com.brivofen.kaizoku;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;

import java.util.Timer;
import java.util.TimerTask;

import jp.fenvilix.lib.Util;

public class NotifyService extends Service {

    /**
     * Holds the last text posted; an identical text is skipped, so one reminder isn't re-posted
     * every minute.
     */
    private String _lastMessage = "";
    private Timer _timer = null;
    /**
     * Static, so the start time survives repeated start commands; only onDestroy sets it back to
     * 0.
     */
    private static long _startTime = 0;
    /**
     * Timer period in milliseconds: 60000 is one minute, and the first run happens at once (delay
     * 0).
     */
    private static final long MINTIME = 60000;

    /**
     * A TimerTask can be scheduled only once, which is why onStartCommand schedules it only while
     * _timer is null.
     */
    private final TimerTask _task = new TimerTask() {

        private long lastRealTime = 0;
        private long now = 0;

        @Override
        public void run() {
            long realTime = System.currentTimeMillis();
            if( ( 0 == lastRealTime ) )
            {
                lastRealTime = realTime;
            }
            // now adds up the wall-clock milliseconds between runs; the first run adds 0.
            now += ( realTime - lastRealTime );

            int notification_id = create_message( realTime, now );
            String message = get_message( notification_id );

            // Id 0 (under ten minutes) gives an empty text, so nothing is posted.
            if( message.equals( "" ) || message.equals( _lastMessage ) )
                return;

            _lastMessage = message;

            notification( notification_id, message );
        }
    };

    /**
     * The thresholds are 600000 ms = 10 min, 43200000 = 12 h, 86400000 = 24 h and 172800000 = 48
     * h. At 30 hours with products still uncreated, tid becomes 1, then 2, and neither later rule
     * matches, so 2 is returned. At 13 hours with every product created, tid becomes 1, then 4
     * through conf3 && mtimeconf12.
     */
    public int create_message( long realTime, long now )
    {
        boolean mtimeconf1   = false;
        boolean mtimeconf12  = false;
        boolean mtimeconf24  = false;
        boolean mtimeconf48  = false;
        long    timeDifference  = realTime - _startTime;
        if ( 600000 < timeDifference )
            mtimeconf1  = true;
        if ( 43200000 < timeDifference )
            mtimeconf12 = true;
        if ( 86400000 < timeDifference )
            mtimeconf24 = true;
        if ( 172800000 < timeDifference )
            mtimeconf48 = true;

        boolean conf2   = false;
        boolean conf3   = false;


        Context		context = getApplicationContext();
        SparseArray<ProductCSV._Product> ekibenMasters =  ProductCSV.getInstance(context).getAll();
        int size = ekibenMasters.size();
        int cnt = 0;
        for( int i = 0; i < size; ++i )
        {
            int key = ekibenMasters.keyAt( i );
            int productId = ekibenMasters.get( key ).getId();
            boolean created = PrefDAO.isEkibenCreated( context, productId );
            if( created )
                cnt++;
        }

        // nokori is the number of products not yet created; conf2 and conf3 are always opposites.
        int nokori  = size - cnt;
        if( nokori != 0 )
            conf2   = true;

        if( nokori == 0 )
            conf3   = true;

        // later conditions take precedence over earlier ones
        int tid = 0;
        if( mtimeconf1 )
            tid = 1;
        if ( mtimeconf24 )
            tid = 2;
        if ( conf2 && mtimeconf48 )
            tid = 3;
        if ( conf3 && mtimeconf12 )
            tid = 4;

        return tid;
    }

    /**
     * Ids 1, 2 and 4 return fixed string resources looked up by name through Util.getId. Id 3
     * counts the uncreated products again and formats the count into message 3. Any other id
     * returns "".
     */
    public String get_message( int notification_id )
    {
        String message	= "";
        Context context = getApplicationContext();
        switch( notification_id )
        {
            case 1:
                message	= context.getString(Util.getId(context, "NOTIFICATION_MESSAGE_1", "string"));
                break;
            case 2:
                message	= context.getString(Util.getId(context, "NOTIFICATION_MESSAGE_2", "string"));
                break;
            case 3:
            {
                SparseArray<ProductCSV._Product> ekibenMasters =  ProductCSV.getInstance(context).getAll();
                int size = ekibenMasters.size();
                int cnt = 0;
                for( int i = 0; i < size; ++i )
                {
                    int key = ekibenMasters.keyAt( i );
                    int productId = ekibenMasters.get( key ).getId();
                    boolean created = PrefDAO.isEkibenCreated( context, productId );
                    if( created )
                        cnt++;
                }
                int nokori  = size - cnt;
                // The count is recomputed here, so it reflects the created state at the moment of
                // formatting.
                message	= String.format( context.getString(Util.getId(context, "NOTIFICATION_MESSAGE_3", "string")), nokori );
                break;
            }
            case 4:
                message	= context.getString(Util.getId(context, "NOTIFICATION_MESSAGE_4", "string"));
                break;
        }

        return message;
    }


    /**
     * Cancels ids 1 to 4 under the app_name tag, the same pairs that notification posts.
     */
    public void destroy_message()
    {
        String tag = getString( R.string.app_name );
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //全部破棄する
        nm.cancel( tag, 1 );
        nm.cancel( tag, 2 );
        nm.cancel( tag, 3 );
        nm.cancel( tag, 4 );

    }

    private void notification( int notification_id, String message )
    {
        // Posted under the same tag and id pair that destroy_message cancels; a tap opens the app.
        String tag = getString( R.string.app_name );
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists doesn't add a second one, so doing it on every
        // post is harmless.
        nm.createNotificationChannel( new NotificationChannel( tag, tag, NotificationManager.IMPORTANCE_DEFAULT ) );

        PendingIntent intent = PendingIntent.getActivity( this, 0, new Intent( this, MainActivity.class ), PendingIntent.FLAG_IMMUTABLE );
        Notification notification = new Notification.Builder( this, tag )
                .setSmallIcon( R.drawable.icon )
                .setContentTitle( tag )
                .setContentText( message )
                .setContentIntent( intent )
                .setAutoCancel( true )
                .build();
        // Each id is posted under the same tag, so a new text for an id replaces the one shown
        // instead of stacking.
        nm.notify( tag, notification_id, notification );
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStart( intent, startId );
        if( 0 == _startTime )
        {
            _startTime = System.currentTimeMillis();
        }
        // Keeps a single timer even when the service receives several start commands.
        if( _timer == null )
        {
            _timer = new Timer();
            _timer.schedule( _task, 0, MINTIME );
        }

        super.onStartCommand( intent, flags, startId );

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and restarts the timer.
        return START_STICKY;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Reset so that the next start measures elapsed time from that moment.
        _startTime = 0;
        if( _timer != null )
        {
            _timer.cancel();
            _timer = null;
        }

        destroy_message();
    }

}
