/*
 * Receives the start commands sent by the media observer in FloatNotification_Osm. The five
 * actions it recognizes all fall into one case that returns without further work, and any other
 * action matches no case. Each command returns START_NOT_STICKY, so the system does not restart
 * the service after killing it.
 */
package com.lantera.videoplayer.allvideoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

public class FloatViewServiceOsm extends Service
{
    public final Handler handler = new Handler();

    public FloatViewServiceOsm()
    {
        new ArrayList<>();
        new ArrayList<>();
    }

    public IBinder onBind (Intent intent)
    {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        switch (intent.getAction())
        {
            case "action.osmfloatstart":
            case "action.osmnewvideoaded":
            case "action.osmfloatvissible":
            case "action.osmfloatstart2":
            case "action.osmnewvideoaded2":
                break;

        }
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes anything still posted to the handler once the service is being destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
