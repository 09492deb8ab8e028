/*
 * Starts the SoundService player on its own thread until finishFlag becomes nonzero, copying
 * stoppedFlag into it after each start. After a one-second pause it stops and releases the player.
 * It then restores the music stream volume from the nowStream preference, which defaults to 0.
 */
package com.alviza.studytogglesfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Plays the alarm sound for SoundService, then restores the music volume.
 *
 */
class SoundServiceVolumeThread extends Thread{
    final SoundService service;
    SoundServiceVolumeThread(SoundService service, SharedPreferences preferences){
    	super();
    	this.service = service;
    	this.preferences = preferences;
    }
    private final SharedPreferences preferences;
    @Override
    public void run(){
    	try{
    		while(service.finishFlag == 0){
    			service.player.start();
    			service.finishFlag = service.stoppedFlag;
    		}
    	}finally{
    		try{         
    			sleep(1000);
    		}catch(InterruptedException e){
    			e.printStackTrace();
    		}
    		// Any exception from stop or release is swallowed, so the volume restore below still
    		// runs.
    		try{
        		service.player.stop();
        		service.player.release();
    		}catch(Exception e){}
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,  preferences.getInt("com.alviza.studytogglesfree.nowStream", 0),AudioManager.FLAG_PLAY_SOUND);	        		
    	}
    }
}
