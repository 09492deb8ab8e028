/*
 * Sleeps four minutes on its own thread, then calls finish on Sound. The call is in finally, so an
 * interrupted sleep still finishes it.
 */
package com.alviza.studytogglesfree;

/**
 * Finishes Sound after 4 minutes.
 *
 */
class SoundTimeoutThread extends Thread{
    final Sound sound;
    SoundTimeoutThread(Sound sound){
    	super();
    	this.sound = sound;
    }
    @SuppressWarnings("deprecation")
	@Override
    public void run(){
        try{         
            sleep(240000);
        }catch(InterruptedException e){
            e.printStackTrace();
        }finally{
        	sound.finish();
        }
    }
}
