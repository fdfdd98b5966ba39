package com.pelvetix.listviewfilter.ui;

import static com.pelvetix.hidecontacts.ContactsActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvetix.hidecontacts.ContactsActivityTest;
import com.pelvetix.hidecontacts.R;
import com.pelvetix.hidecontacts.StubContactsProvider;
import com.pelvetix.hidecontacts.pelvetix_ContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

/** The contacts screen's sectioned list: A0-A2 (rows 1-3), B0-B2 (5-7) and C0-C7 (9-16) under their headers. */
@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderListViewCTest {
    pelvetix_ContactsActivity activity;
    PinnedHeaderListViewC list;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StubContactsProvider provider = Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < 8; i++) {
            provider.add("C" + i, "555" + i, "2");
            if (i < 3) {
                provider.add("A" + i, "444" + i, "2");
                provider.add("B" + i, "333" + i, "2");
            }
        }
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        activity = ContactsActivityTest.open();
        list = activity.findViewById(R.id.list_view);
    }

    /** The texts that the list draws as strings: the index bar's letters. */
    ArrayList<String> drawnLetters() {
        ArrayList<String> texts = new ArrayList<>();
        list.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void indexBarDrawsTheLettersAndATouchScrollsToThatSection() {
        assertTrue(list.getChildAt(0) instanceof TextView);
        assertEquals(Arrays.asList("A", "B", "C"), drawnLetters());
        float x = list.getWidth() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, list.getHeight() - 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, list.getFirstVisiblePosition());
        assertTrue(list.previewVisible);
        assertEquals("C", ((TextView) list.previewView).getText().toString());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, list.getHeight() - 5, 0));
        assertFalse(list.previewVisible);
    }

    @Test
    public void pinnedHeaderShowsTheTopRowsSectionLetter() {
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.pinnedHeaderVisible);
        assertEquals("B", ((TextView) list.pinnedHeaderView).getText().toString());
        list.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.pinnedHeaderVisible);
    }

    @Test
    public void searchListsOnlyTheMatchesWithoutIndexBarAndNoHitOrClearingShowsAll() {
        EditText search = activity.findViewById(R.id.search_view);
        search.setText("b1");
        search.setText("b");
        assertEquals(Arrays.asList("B", "B0", "B1", "B2"), names(activity.sectionedContacts));
        assertEquals(Arrays.asList(), drawnLetters());
        search.setText("b9");
        assertEquals(17, activity.sectionedContacts.size());
        assertEquals(Arrays.asList("A", "B", "C"), drawnLetters());
        search.setText("B1");
        search.setText("");
        assertEquals(17, activity.sectionedContacts.size());
    }
}
