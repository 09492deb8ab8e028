/*
 * Sleeps 240,000 ms (four minutes) on its own thread, then calls stopSelf on the SoundService. The
 * call is in finally, so an interrupted sleep still stops the service.
 */
package com.alviza.studytogglesfree;

/**
 * Stops SoundService after 4 minutes.
 *
 */
class SoundServiceStopThread extends Thread{
    final SoundService service;
    SoundServiceStopThread(SoundService service){
    	super();
    	this.service = service;
    }
    @SuppressWarnings("deprecation")
	@Override
    public void run(){
        try{         
            sleep(240000);
        }catch(InterruptedException e){
            e.printStackTrace();
        }finally{
        	service.stopSelf();
        }
    }
}
