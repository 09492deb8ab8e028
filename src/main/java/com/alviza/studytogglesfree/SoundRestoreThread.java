/*
 * Starts the Sound media player on its own thread. After a one-second pause it stops and releases
 * the player and sets the music stream back to the saved nowStream volume. It then clears the
 * alarm index, asks all MyWidgetProvider widgets to update and reposts the notification.
 */
package com.alviza.studytogglesfree;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Plays the alarm sound for Sound, then restores the music volume, resets the alarm and refreshes the widget.
 *
 */
class SoundRestoreThread extends Thread{
    final Sound sound;
    SoundRestoreThread(Sound sound, SharedPreferences preferences){
    	super();
    	this.sound = sound;
    	this.preferences = preferences;
    }
    private final SharedPreferences preferences;
    @Override
    public void run(){
    	try{
    		// After each start, resetFlag is copied from finishedFlag, so start repeats until
    		// finishedFlag is nonzero. If finishedFlag is already nonzero, start runs only once.
    		while(sound.resetFlag == 0){
    			sound.player.start();
    			sound.resetFlag = sound.finishedFlag;
    		}
    	}finally{
    		// This cleanup sits in finally, so it also runs if start throws. The one-second sleep
    		// comes before stop.
    		try{         
    			sleep(1000);
    		}catch(InterruptedException e){
    			e.printStackTrace();
    		}		
    		sound.player.stop();
    		sound.player.release();
            AudioManager audioManager = (AudioManager) sound.getSystemService(Context.AUDIO_SERVICE);
            // If nowStream was never saved, the music volume is set to 0.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,  preferences.getInt("com.alviza.studytogglesfree.nowStream", 0),AudioManager.FLAG_PLAY_SOUND);	        		
    		NotificationController notificationController = new NotificationController();
    		notificationController.setAlarmIndex(0);
			Intent intent = new Intent();
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(sound.getApplication());
            // The broadcast carries the ids of every placed MyWidgetProvider widget, so each of
            // them is refreshed.
            int ids[] = widgetManager.getAppWidgetIds(new ComponentName(sound.getApplication(), MyWidgetProvider.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sound.sendBroadcast(intent);
			notificationController.showNotification(sound.getApplicationContext(), null);
    	}
    }
}
