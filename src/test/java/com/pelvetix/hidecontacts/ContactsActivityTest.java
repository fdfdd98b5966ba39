package com.pelvetix.hidecontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.pelvetix.listviewfilter.ui.PinnedHeaderListViewC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    StubContactsProvider provider;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        provider = Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** The contacts screen over Carol, Alice (two numbers), Bob (no number) and Anna. */
    pelvetix_ContactsActivity openOnContacts() {
        provider.add("Carol", "333", "1");
        provider.add("Alice", "111", "2", "112", "3");
        provider.add("Bob");
        provider.add("Anna", "444", "2");
        return open();
    }

    public static pelvetix_ContactsActivity open() {
        pelvetix_ContactsActivity activity = Robolectric.buildActivity(pelvetix_ContactsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static ArrayList<String> names(ArrayList<ContactEntry> entries) {
        ArrayList<String> names = new ArrayList<>();
        for (ContactEntry entry : entries) {
            names.add(entry.getName());
        }
        return names;
    }

    /** Taps the row at the position, then the option (or number) at the index in each dialog that opens. */
    static void tap(pelvetix_ContactsActivity activity, int position, int... choices) {
        ListView list = activity.findViewById(R.id.list_view);
        list.performItemClick(null, position, 0);
        for (int choice : choices) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((ListView) dialog.findViewById(R.id.dialogueList)).performItemClick(null, choice, 0);
        }
    }

    ArrayList<String> phoneContacts() {
        ArrayList<String> names = new ArrayList<>();
        for (ContentValues contact : provider.contacts) {
            names.add(contact.getAsString(ContactsContract.Contacts.DISPLAY_NAME));
        }
        return names;
    }

    /** The files left open by showing the row at the position twenty times. */
    public static int filesLeftOpen(Adapter adapter, int position) {
        int before = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            adapter.getView(position, null, null);
        }
        return new File("/proc/self/fd").list().length - before;
    }

    /** A phone whose contacts provider refuses to delete, as it does for an app without the write permission. */
    public static class RefusingContactsProvider extends StubContactsProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new SecurityException("Permission Denial: writing contacts");
        }
    }

    static void tick(ListView list, int position) {
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.CheckBox01).performClick();
    }

    @Test
    public void listsContactsWithNumbersSortedUnderLetters() {
        provider.add("alan", "555", "2");
        provider.contacts.get(0).put(ContactsContract.Contacts.PHOTO_URI, new File("src/main/res/drawable/ic_contact.png").getAbsolutePath());
        pelvetix_ContactsActivity activity = openOnContacts();
        assertEquals(Arrays.asList("A", "alan", "Alice", "Anna", "C", "Carol"), names(activity.sectionedContacts));
        assertEquals(2, activity.sectionedContacts.get(2).phones.size());
        assertTrue(filesLeftOpen(activity.adapter, 1) < 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void showsEmptyViewWithoutContacts() {
        provider.add("Bob");
        pelvetix_ContactsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void callDialsTheNumberOrTheOnePickedOfSeveral() {
        pelvetix_ContactsActivity activity = openOnContacts();
        tap(activity, 2, 0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:444", dial.getDataString());
        tap(activity, 1, 0, 1);
        assertEquals("tel:112", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void smsOpensTheSmsAppOrToastsWhenNoneTakesIt() {
        pelvetix_ContactsActivity activity = openOnContacts();
        tap(activity, 2, 1);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("444", sms.getStringExtra("address"));
        tap(activity, 1, 1, 0);
        assertEquals("111", shadowOf(activity).getNextStartedActivity().getStringExtra("address"));
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(activity, 4, 1);
        assertEquals("SMS failed, please try again later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secureOneStoresItWithAllNumbersAndRemovesItFromPhoneAndList() {
        provider.add("Dave", "555,1", "2", "556", "1");
        pelvetix_ContactsActivity activity = openOnContacts();
        tap(activity, 1, 2);
        tap(activity, 5, 2);
        ArrayList<ContactEntry> hidden = new HiddenContactsDbHelper(activity).getAllContacts();
        assertEquals(2, hidden.size());
        assertEquals("Alice", hidden.get(0).getName());
        assertEquals("111", hidden.get(0).phones.get(0).number);
        assertEquals("3", hidden.get(0).phones.get(1).type);
        assertEquals("555,1", hidden.get(1).phones.get(0).number);
        assertEquals("1", hidden.get(1).phones.get(1).type);
        assertEquals(Arrays.asList("Carol", "Bob", "Anna"), phoneContacts());
        assertEquals(Arrays.asList("A", "Anna", "C", "Carol"), names(activity.sectionedContacts));
    }

    @Test
    public void secureOneThatThePhoneRefusesToDeleteStaysUnhiddenAndListed() {
        provider = Robolectric.setupContentProvider(RefusingContactsProvider.class, ContactsContract.AUTHORITY);
        pelvetix_ContactsActivity activity = openOnContacts();
        tap(activity, 1, 2);
        assertEquals(0, new HiddenContactsDbHelper(activity).getAllContacts().size());
        assertEquals(Arrays.asList("A", "Alice", "Anna", "C", "Carol"), names(activity.sectionedContacts));
        assertEquals("Securing failed, please try again later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secureSeveralAsksThenStoresAndDeletesTheTickedOnes() {
        pelvetix_ContactsActivity activity = openOnContacts();
        ListView list = activity.findViewById(R.id.list_view);
        View bar = activity.findViewById(R.id.relLayout4);
        View button = activity.findViewById(R.id.button_secure);
        tick(list, 1);
        tick(list, 4);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(button.isEnabled());
        tick(list, 1);
        tick(list, 4);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertFalse(button.isEnabled());

        tick(list, 1);
        tick(list, 4);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
        assertEquals(0, new HiddenContactsDbHelper(activity).getAllContacts().size());
        assertEquals(4, phoneContacts().size());

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertEquals(Arrays.asList("Alice", "Carol"), names(new HiddenContactsDbHelper(activity).getAllContacts()));
        assertEquals(Arrays.asList("Bob", "Anna"), phoneContacts());
        assertEquals("Contacts secured!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsAskedForWithItsPlacementAndShownOnceLoaded() {
        pelvetix_ContactsActivity activity = open();
        assertEquals("displayed " + activity.getString(R.string.mainfbint), ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }
}
