/*
 * Robolectric tests of the settings screen reached from MainActivity's "Setting" tile. Each test
 * seeds SharedUtil preferences or Constant fields, opens the screen through settings(), and uses
 * answer() to click a row and then a button of the AlertDialog that row opens. Assertions then
 * read back SharedUtil, Constant, the latest toast, the clipboard and the activity result.
 * Host.startProcess() runs before every test, so seeded values must be written before settings()
 * is called.
 */
package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startProcess();
    }

    /** SettingActivity opened from the home tile. */
    private Activity settings() throws Exception {
        // The screen is opened as a user would open it: start home, click the tile, then take the
        // activity that Host.startNext() launches from the recorded start request.
        Activity home = Host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.click(home.getWindow().getDecorView(), "Setting");
        return Host.startNext();
    }

    /** Clicks the row, then the dialog's button; gives the dialog's message. */
    private static String answer(Activity settings, String row, int button) {
        Host.click(settings.getWindow().getDecorView(), row);
        // The row click is expected to show its AlertDialog synchronously, so the latest dialog is
        // taken to be that one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the click because the button may dismiss the dialog.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        // Runs the work the button handler posted to the main looper, such as toasts, preference
        // writes and finish, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void accountSectionShowsCodeAndExpiryAndLogOutAsksFirst() throws Exception {
        // A saved user code makes the account section appear; withoutACodeThereIsNoAccountSection
        // checks that it is absent otherwise.
        SharedUtil.putString(app, SharedUtil.USER_CODE, "ABCD1234");
        SharedUtil.putInt(app, SharedUtil.EXPIRE, 1800014400);
        Constant.USER_NAME = "someone";
        Activity settings = settings();
        View screen = settings.getWindow().getDecorView();
        // Each label must be found in the view tree; the expiry row is expected to be formatted
        // from the EXPIRE value stored above.
        for (String row : new String[]{"Your account", "Expires on 15-01-2027", "Network", "Wi-Fi reminder", "App info", "Version 1.0", "Report an issue"}) {
            assertNotNull(row, Host.find(screen, row));
        }
        // The account row is labelled with the code itself. The negative button cancels, so the
        // code stays saved and the screen stays open.
        assertEquals("Log out? The code will be removed from this device.", answer(settings, "ABCD1234", DialogInterface.BUTTON_NEGATIVE));
        assertEquals("ABCD1234", SharedUtil.getString(app, SharedUtil.USER_CODE, ""));
        assertFalse(settings.isFinishing());
        answer(settings, "ABCD1234", DialogInterface.BUTTON_POSITIVE);
        // Logging out stores an empty code rather than removing the key, since the null default is
        // not returned; the expiry becomes -1 and USER_NAME is cleared.
        assertEquals("", SharedUtil.getString(app, SharedUtil.USER_CODE, null));
        assertEquals(-1, SharedUtil.getInt(app, SharedUtil.EXPIRE, 0));
        assertEquals("", Constant.USER_NAME);
        // Confirming also sets result code 1000 and finishes the screen.
        assertEquals(1000, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withoutACodeThereIsNoAccountSection() throws Exception {
        assertNull(Host.find(settings().getWindow().getDecorView(), "Your account"));
    }

    @Test
    public void wifiReminderIsTurnedOffAndOnWithAToast() throws Exception {
        Activity settings = settings();
        // The negative button turns the reminder off in both the WIFI_ALERT preference and
        // Constant.WIFI_REMINDER. Each getBoolean default is the opposite of the expected value,
        // so a missing key makes the assertion fail.
        answer(settings, "Wi-Fi reminder", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Wi-Fi reminder is off", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedUtil.getBoolean(app, SharedUtil.WIFI_ALERT, true));
        assertFalse(Constant.WIFI_REMINDER);
        answer(settings, "Wi-Fi reminder", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Wi-Fi reminder is on", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedUtil.getBoolean(app, SharedUtil.WIFI_ALERT, false));
        assertTrue(Constant.WIFI_REMINDER);
    }

    @Test
    public void issueReportShowsTheSavedOrDefaultEmailAndCopiesIt() throws Exception {
        Activity settings = settings();
        // With no saved ISSUE_EMAIL the dialog shows the built-in address, and even the negative
        // button copies it to the clipboard.
        assertEquals("Send your issue to: issues@mail.example", answer(settings, "Report an issue", DialogInterface.BUTTON_NEGATIVE));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("issues@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Once ISSUE_EMAIL is saved, the next dialog shows it, so the address is read anew on
        // every click of the row.
        SharedUtil.putString(app, SharedUtil.ISSUE_EMAIL, "help@iptv.example");
        assertEquals("Send your issue to: help@iptv.example", answer(settings, "Report an issue", DialogInterface.BUTTON_POSITIVE));
    }
}
