// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric does not have:
// an in-memory ContentProvider answering what the app asks of it. Tests and the start register it with Robolectric.
package com.pelvetix.hidecontacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

public class StubContactsProvider extends ContentProvider {
    static final String[] CONTACT_COLUMNS = {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI, Contacts.HAS_PHONE_NUMBER, Contacts.LOOKUP_KEY};
    static final String[] PHONE_COLUMNS = {Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE};
    final ArrayList<ContentValues> contacts = new ArrayList<>();
    final ArrayList<ContentValues> phones = new ArrayList<>();
    long nextId = 1;

    /** Seeds a contact: its name, then number and type pairs. */
    public long add(String name, String... numbersAndTypes) {
        long id = ContentUris.parseId(insert(RawContacts.CONTENT_URI, new ContentValues()));
        contacts.get(contacts.size() - 1).put(Contacts.DISPLAY_NAME, name);
        for (int i = 0; i < numbersAndTypes.length; i += 2) {
            ContentValues phone = new ContentValues();
            phone.put(Data.RAW_CONTACT_ID, id);
            phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            phone.put(Phone.NUMBER, numbersAndTypes[i]);
            phone.put(Phone.TYPE, numbersAndTypes[i + 1]);
            insert(Data.CONTENT_URI, phone);
        }
        return id;
    }

    ContentValues contact(String column, Object value) {
        for (ContentValues contact : contacts) {
            if (contact.getAsString(column).equals(String.valueOf(value))) {
                return contact;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /* Contacts, all or by "_id = ?"; phone rows by "contact_id = ?" */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean phoneRows = uri.getPathSegments().get(0).equals("data");
        String[] columns = phoneRows ? PHONE_COLUMNS : CONTACT_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : phoneRows ? phones : contacts) {
            if (selection == null || row.getAsString(selection.split("=")[0].trim()).equals(selectionArgs[0])) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /* A raw contact (one contact here), or a data row of it: its structured name or a phone */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        if (uri.getPathSegments().get(0).equals("raw_contacts")) {
            ContentValues contact = new ContentValues();
            contact.put(Contacts._ID, id);
            contact.put(Contacts.HAS_PHONE_NUMBER, 0);
            contact.put(Contacts.LOOKUP_KEY, "lookup" + id);
            contacts.add(contact);
            return ContentUris.withAppendedId(uri, id);
        }
        ContentValues contact = contact(Contacts._ID, values.getAsLong(Data.RAW_CONTACT_ID));
        if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
            contact.put(Contacts.DISPLAY_NAME, values.getAsString(StructuredName.DISPLAY_NAME));
        } else {
            contact.put(Contacts.HAS_PHONE_NUMBER, 1);
            ContentValues phone = new ContentValues(values);
            phone.put(Phone.CONTACT_ID, contact.getAsLong(Contacts._ID));
            phones.add(phone);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /* A contact by Contacts.CONTENT_LOOKUP_URI and its lookup key, with its phones */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues contact = contact(Contacts.LOOKUP_KEY, uri.getLastPathSegment());
        if (contact == null) {
            return 0;
        }
        contacts.remove(contact);
        phones.removeIf(phone -> phone.getAsString(Phone.CONTACT_ID).equals(contact.getAsString(Contacts._ID)));
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
