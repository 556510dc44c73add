// Stand-in for the phone's SMS side: MicroEmulator opens "sms://" through this class.
// Each message it is asked to send is printed and appended, as "address<TAB>text", to the file named
// by the system property sms.outbox (default sms-outbox.txt); an address that is not a phone number
// is refused with an IOException.
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		address = name.substring("sms://".length());
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) throws IOException {
		if (!address.matches("\\+?[0-9]{3,15}")) {
			throw new IOException("not a phone number: " + address);
		}
		String line = address + "\t" + ((Text) msg).text;
		System.out.println("SMS sent: " + line);
		Writer out = new FileWriter(System.getProperty("sms.outbox", "sms-outbox.txt"), true);
		try {
			out.write(line + "\n");
		} finally {
			out.close();
		}
	}

	public void close() {
	}

	private static class Text implements TextMessage {
		String text;

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
