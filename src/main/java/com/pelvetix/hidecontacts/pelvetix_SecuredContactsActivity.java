package com.pelvetix.hidecontacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.contacts.list.SecuredContactsAdapter;

import com.pelvetix.listviewfilter.ui.IndexBarViewC;
import com.pelvetix.listviewfilter.ui.PinnedHeaderListViewC;

import java.util.ArrayList;

public class pelvetix_SecuredContactsActivity extends Activity {
    public static RelativeLayout contactsLayout;
    public static Button insecureButton;
    public static Button addContactButton;
    public SecuredContactsAdapter adapter;
    PinnedHeaderListViewC listView;
    TextView emptyView;
    public ArrayList<ContactEntry> sectionedContacts;
    ArrayList<Integer> sectionStarts;
    private HiddenContactsDbHelper dbHelper;

    private void showContacts() {
        sectionedContacts = new ArrayList<>();
        sectionStarts = new ArrayList<>();
        pelvetix_ContactsActivity.sectionContacts(dbHelper.getAllContacts(), sectionedContacts, sectionStarts);
        contactsLayout.setVisibility(View.INVISIBLE);
        insecureButton.setEnabled(false);
        addContactButton.setVisibility(View.VISIBLE);
        if (sectionedContacts.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        adapter = new SecuredContactsAdapter(this, sectionedContacts, sectionStarts);
        listView.setAdapter(adapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        listView.setPinnedHeaderView(inflater.inflate(R.layout.section_row_view, listView, false));
        IndexBarViewC indexBarView = (IndexBarViewC) inflater.inflate(R.layout.index_bar_view_c, listView, false);
        indexBarView.setData(listView, sectionedContacts, sectionStarts);
        listView.setIndexBarView(indexBarView);
        listView.setPreviewView(inflater.inflate(R.layout.preview_view, listView, false));
        listView.setOnScrollListener(adapter);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /*
     * Writes the hidden contact back into the phone's contacts: a raw contact with its name and each of its numbers
     */
    public void restoreContact(ContactEntry contact) {
        ContentResolver cr = getContentResolver();
        long rawContactId = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName());
        cr.insert(ContactsContract.Data.CONTENT_URI, values);
        // Each phone row reuses the values: the number takes the name's column (data1)
        for (ContactEntry.Phone phone : contact.phones) {
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.number);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, phone.type);
            cr.insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelvetix_activity_secured_contacts);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        contactsLayout = findViewById(R.id.contactsLayout);
        insecureButton = findViewById(R.id.insecureButton);
        addContactButton = findViewById(R.id.addContactButton);
        dbHelper = new HiddenContactsDbHelper(this);
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(pelvetix_SecuredContactsActivity.this, pelvetix_ContactsActivity.class));
            }
        });
        insecureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ContactEntry contact : sectionedContacts) {
                    if (contact.isChecked()) {
                        restoreContact(contact);
                        dbHelper.deleteContact(contact.getId());
                    }
                }
                showContacts();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showContacts();
    }
}
