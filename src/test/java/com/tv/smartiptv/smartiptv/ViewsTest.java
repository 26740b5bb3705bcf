/*
 * Robolectric tests that build custom views directly on a bare Activity and inspect them. They
 * cover LoginView's code field and button, ChannelSearchView's text, icon and focusability, and
 * BaseItem's row for a Country whose flag is fetched from a local HTTP server started by
 * Host.serve.
 */
package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.tv.smartiptv.smartiptv.model.Country;
import com.tv.smartiptv.smartiptv.views.BaseItem;
import com.tv.smartiptv.smartiptv.views.ChannelSearchView;
import com.tv.smartiptv.smartiptv.views.LoginView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.startProcess();
        // The bare Activity only serves as the context for constructing views.
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void loginViewGivesTheCodeAndClicksLogin() {
        LoginView login = new LoginView(activity);
        // The field is found by the text "User code"; index 0 of getCompoundDrawables is the left
        // drawable, where the account icon must be.
        EditText code = (EditText) Host.find(login, "User code");
        assertNotNull("the account icon", code.getCompoundDrawables()[0]);
        // notEmpty follows the field's current text: false before any input, true after it.
        assertFalse(login.notEmpty());
        code.setText("ABCD1234");
        assertTrue(login.notEmpty());
        assertEquals("ABCD1234", login.getCode());
        // A one-element array lets the lambda record that the listener ran.
        boolean[] clicked = {false};
        login.setOnLoginClickListener(view -> clicked[0] = true);
        Host.click(login, "Login");
        assertTrue(clicked[0]);
    }

    @Test
    public void channelSearchViewShowsIconAndText() {
        ChannelSearchView search = new ChannelSearchView(activity);
        assertEquals("Search", search.getText().toString());
        assertNotNull(search.getCompoundDrawables()[0]);
        assertTrue(search.isFocusable());
    }

    @Test
    public void countryRowShowsNameAndFlag() throws Exception {
        // The server answers with the bytes of a PNG read from the app's drawable resources in the
        // source tree.
        HttpServer server = Host.serve(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_favotie.png")));
        try {
            Country country = new Country();
            country.setChannelcountry("France");
            country.setCountryflagurl(Host.url(server, "/fr.png"));
            BaseItem row = new BaseItem(activity);
            row.update(country);
            assertEquals("France", row.name.getText().toString());
            // The flag loads asynchronously, so the test polls until the ImageView has a drawable
            // rather than asserting at once.
            Host.waitFor(() -> row.icon.getDrawable() != null);
        } finally {
            // Stopping the server in finally releases its port even when an assertion fails.
            server.stop(0);
        }
    }
}
