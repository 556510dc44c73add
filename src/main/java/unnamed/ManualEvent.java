/*
 * Manual-reset signal built on this object's monitor. set wakes all waiters and stays signalled
 * until reset, and await blocks until it is signalled, ignoring interruptions.
 */
package unnamed;

public final class ManualEvent
{
	private boolean signaled;

	public ManualEvent(boolean initialState)
	{
		signaled = initialState;
	}
	
	public final synchronized void reset()
	{
		signaled = false;
	}
	
	public final synchronized void set()
	{
		signaled = true;
		notifyAll();
	}
	
	public final synchronized void await()
	{
		while(!signaled)
		{
			try 
			{ 
				wait(); 
			} 
			catch(Exception e) 
			{
				
			}
		}
	}
	
	/**
	 * Waits out the whole timeout, because the loop checks only the elapsed time and not the
	 * signal.
	 */
	public final synchronized void awaitTimeout(long timeout)
	{
		// timeout in ms
		long startTime = System.currentTimeMillis();
		long elapsedTime = 0L;
		
		while (elapsedTime < timeout)
		{
			try 
			{ 
				wait(timeout - elapsedTime); 
			} 
			catch(Exception e) 
			{
				
			}
			
			elapsedTime = System.currentTimeMillis() - startTime;
		}
	}
}
