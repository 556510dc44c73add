/*
 * Declares start and stop callbacks that every implementor must provide.
 */
package unnamed;

public abstract interface SmsListener
{
  public abstract void onStart();

  public abstract void onStop();
}
