/*
 * Countdown whose only effect is at the end: it calls onWindowFocusChanged(false) on the editor
 * and prints the stack trace of any IllegalArgumentException that call throws.
 */
package nlist;

import android.os.CountDownTimer;

class FocusTimerOne extends CountDownTimer
{
	final NoteEditor noteEditor;
	
	FocusTimerOne(NoteEditor noteEditor,long totalMillis,long intervalMillis)
	{
		super(totalMillis,intervalMillis);
		this.noteEditor=noteEditor;
	}
	
	@Override
	public void onFinish()
	{
		try
		{
			noteEditor.onWindowFocusChanged(false);
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onTick(long millisUntilFinished)
	{
	}
}
