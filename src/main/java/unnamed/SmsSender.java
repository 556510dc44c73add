/*
 * Sends one text message to a given address on its own thread, so sendSms returns at once and the
 * listener is called later from that thread.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender
{
  public static final void sendSms(SmsListener listener, String text, String address)
  {
    Thread thread = new Thread()
    {
      private final String smsAddress;
      private final String smsText;
      private final SmsListener smsListener;

      {
        this.smsAddress = address;
        this.smsText = text;
        this.smsListener = listener;
      }

      public final void run()
      {
        MessageConnection conn = null;
        try
        {
          conn = (MessageConnection)Connector.open(new StringBuffer().append("sms://").append(this.smsAddress).toString());
          TextMessage message = (TextMessage)conn.newMessage("text");
          message.setPayloadText(this.smsText);
          conn.send(message);
          conn.close();
          // onStart is called only after send returns. Any exception, including a failing close,
          // triggers onStop instead.
          this.smsListener.onStart();
        }
        catch (Exception e)
        {
          // conn is still null if open failed, and the inner catch swallows that close error so
          // onStop still runs. If onStart itself throws, onStop also runs.
          try { conn.close(); } catch (Exception ce) { }
          this.smsListener.onStop();
        }
      }
    };
    thread.start();
  }
}
