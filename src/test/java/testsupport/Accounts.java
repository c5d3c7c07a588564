/*
 * Helpers for the account and box tests: one stores a login in UserPrefs, the other builds a
 * one-part SMS-DELIVER PDU by hand and broadcasts it as SMS_RECEIVED. The main looper is idled
 * after the broadcast, so the app's receivers have handled the SMS before receiveSms returns.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;


import app.image.UserPrefs;

/** What the account and box tests share: fresh singletons, a stored login, and SMS delivered to the app. */
public final class Accounts {

	private Accounts() {
	}

	/** Stores a login as the login screens do. */
	public static void loggedIn(String userId, String phone) {
		UserPrefs.saveUserId(RuntimeEnvironment.getApplication(), userId);
		UserPrefs.savePhone(RuntimeEnvironment.getApplication(), phone);
	}

	/** Delivers an SMS as the phone does: an SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU (UCS-2 text). */
	public static void receiveSms(String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER
		String from = "10690000";
		// The address length counts digits (8 here), not bytes.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits go in pairs with the nibbles swapped: "10" is written as 0x01 and "69" as 0x96.
		// The loop reads charAt(i + 1), so the number needs an even count of digits.
		for (int i = 0; i < from.length(); i += 2) {
			pdu.write((from.charAt(i + 1) - '0') << 4 | (from.charAt(i) - '0'));
		}
		pdu.write(0x00); // protocol id
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] {0x52, 0x21, 0x61, 0x21, 0x43, 0x65, 0x23}); // time stamp
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// Length of the UCS-2 body in bytes, two per character: "ok" gives 4.
		pdu.write(body.length);
		pdu.writeBytes(body);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
