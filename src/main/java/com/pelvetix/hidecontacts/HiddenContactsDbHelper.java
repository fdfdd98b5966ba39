package com.pelvetix.hidecontacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's own store of hidden contacts: one row a contact, its numbers joined by newlines (a number may hold
 * a comma, the dial pause) and their types by commas.
 */
public class HiddenContactsDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "hidden_contacts";

    public HiddenContactsDbHelper(Context context) {
        super(context, "hidden_contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (ph_id TEXT PRIMARY KEY, name TEXT, photo_uri TEXT, phone TEXT, phone_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addContact(String phId, String name, String photoUri, String phone, String phoneType) {
        ContentValues values = new ContentValues();
        values.put("ph_id", phId);
        values.put("name", name);
        values.put("photo_uri", photoUri);
        values.put("phone", phone);
        values.put("phone_type", phoneType);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<ContactEntry> getAllContacts() {
        ArrayList<ContactEntry> contacts = new ArrayList<>();
        Cursor cur = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        while (cur.moveToNext()) {
            ContactEntry contact = new ContactEntry();
            contact.setId(cur.getString(0));
            contact.setName(cur.getString(1));
            contact.setPhotoUri(cur.getString(2));
            String[] numbers = cur.getString(3).split("\n");
            String[] types = cur.getString(4).split(",");
            for (int i = 0; i < numbers.length; i++) {
                contact.addPhone(numbers[i], types[i]);
            }
            contacts.add(contact);
        }
        cur.close();
        return contacts;
    }

    public void deleteContact(String phId) {
        getWritableDatabase().delete(TABLE, "ph_id = ?", new String[]{phId});
    }
}
