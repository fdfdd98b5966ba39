package com.pelvetix.hidecontacts;

import static com.pelvetix.hidecontacts.ContactsActivityTest.names;
import static com.pelvetix.hidecontacts.ContactsActivityTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

/** The launcher screen; the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class SecuredContactsActivityTest {
    static final String DEFAULT_PHOTO = "android.resource://com.pelvetix.hidecontacts/drawable/ic_contact";
    StubContactsProvider provider;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        provider = Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
    }

    pelvetix_SecuredContactsActivity startWithHidden() {
        HiddenContactsDbHelper dbHelper = new HiddenContactsDbHelper(RuntimeEnvironment.getApplication());
        dbHelper.addContact("7", "Alice", DEFAULT_PHOTO, "111\n112", "2,3");
        dbHelper.addContact("8", "Carol", DEFAULT_PHOTO, "333", "1");
        return Robolectric.buildActivity(pelvetix_SecuredContactsActivity.class).setup().get();
    }

    @Test
    public void startsEmptyThenListsTheContactsSecuredOnTheContactsScreen() {
        provider.add("Carol", "333", "1");
        provider.contacts.get(0).put(ContactsContract.Contacts.PHOTO_URI, new File("src/main/res/drawable/ic_contact.png").getAbsolutePath());
        provider.add("Alice", "111", "2", "112", "3");
        provider.add("Anna", "444", "2");
        ActivityController<pelvetix_SecuredContactsActivity> start = Robolectric.buildActivity(pelvetix_SecuredContactsActivity.class).setup();
        assertEquals(View.VISIBLE, start.get().findViewById(R.id.empty_view).getVisibility());
        start.pause();
        pelvetix_ContactsActivity contacts = ContactsActivityTest.open();
        ListView list = contacts.findViewById(R.id.list_view);
        tick(list, 1);
        tick(list, 4);
        contacts.findViewById(R.id.button_secure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        start.resume();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Hidden contacts on the start screen: " + names(start.get().sectionedContacts));
        assertEquals(Arrays.asList("A", "Alice", "C", "Carol"), names(start.get().sectionedContacts));
        ListView shown = start.get().findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(shown.getChildAt(0) instanceof TextView);
        assertTrue(ContactsActivityTest.filesLeftOpen(start.get().adapter, 3) < 10);
    }

    @Test
    public void tickingShowsTheUnhideBarAndUntickingHidesIt() {
        pelvetix_SecuredContactsActivity activity = startWithHidden();
        tick(activity.findViewById(R.id.list_view), 1);
        assertEquals(View.VISIBLE, pelvetix_SecuredContactsActivity.contactsLayout.getVisibility());
        assertTrue(pelvetix_SecuredContactsActivity.insecureButton.isEnabled());
        assertEquals(View.INVISIBLE, pelvetix_SecuredContactsActivity.addContactButton.getVisibility());
        tick(activity.findViewById(R.id.list_view), 1);
        assertEquals(View.INVISIBLE, pelvetix_SecuredContactsActivity.contactsLayout.getVisibility());
        assertFalse(pelvetix_SecuredContactsActivity.insecureButton.isEnabled());
        assertEquals(View.VISIBLE, pelvetix_SecuredContactsActivity.addContactButton.getVisibility());
    }

    @Test
    public void unhideWritesTheTickedContactBackAndRemovesItFromTheStore() {
        pelvetix_SecuredContactsActivity activity = startWithHidden();
        tick(activity.findViewById(R.id.list_view), 1);
        activity.findViewById(R.id.insecureButton).performClick();
        assertEquals(Arrays.asList("C", "Carol"), names(activity.sectionedContacts));
        assertEquals(Arrays.asList("Carol"), names(new HiddenContactsDbHelper(activity).getAllContacts()));
        ContactEntry restored = ContactsActivityTest.open().sectionedContacts.get(1);
        assertEquals("Alice", restored.getName());
        assertEquals("112", restored.phones.get(1).number);
        assertEquals("3", restored.phones.get(1).type);
    }

    @Test
    public void addContactButtonOpensTheContactsScreen() {
        pelvetix_SecuredContactsActivity activity = startWithHidden();
        activity.findViewById(R.id.addContactButton).performClick();
        assertEquals(pelvetix_ContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
