/*
 * Sleeps in 5,000 ms steps while sleepCount is at most 1. Counts 0 and 1 pass the check and 2 does
 * not, so there are two sleeps, about 10 seconds in all. An interrupt ends the loop early.
 */
package com.alviza.studytogglesfree;

class TimerWaitThread extends Thread{
    final TimerService2 service;
    TimerWaitThread(TimerService2 service){
    	super();
    	this.service = service;
    }
    @Override
    public void run(){
    	int sleepCount = 0;
    	while(sleepCount <= 1){
            try{         
                sleep(5000);
                sleepCount++;
            }catch(InterruptedException e){
                e.printStackTrace();
                break;
            }
    	}

    }
}
