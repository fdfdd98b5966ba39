package com.pelvetix.hidecontacts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.contacts.list.ContactsAdapter;

import com.pelvetix.listviewfilter.ui.IndexBarViewC;
import com.pelvetix.listviewfilter.ui.PinnedHeaderListViewC;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class pelvetix_ContactsActivity extends Activity implements InterstitialAdListener {
    ArrayList<ContactEntry> allContacts = new ArrayList<>();
    public ArrayList<ContactEntry> sectionedContacts;
    public static Animation buttonAnimation;
    public static Activity currentActivity;
    public ContactsAdapter adapter;
    PinnedHeaderListViewC listView;
    ProgressDialog loadingDialog;
    ProgressBar loadingView;
    public static Button secureButton;
    public static RelativeLayout relativeLayout;

    ArrayList<ContactEntry> visibleContacts;
    ArrayList<Integer> sectionStarts;
    TextView emptyView;
    EditText searchView;
    boolean showAll = true;
    private InterstitialAd interstitialAd;
    ArrayList<ContactEntry> searchResults = new ArrayList<>();
    private HiddenContactsDbHelper dbHelper;
    private int selectedPosition;
    private ContactSectionTask sectionTask;
    private void setupListView() {
        try {
            adapter = new ContactsAdapter(this, sectionedContacts, sectionStarts);
            listView.setAdapter(adapter);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, listView, false);
            listView.setPinnedHeaderView(pinnedHeaderView);
            IndexBarViewC indexBarView = (IndexBarViewC) inflater.inflate(R.layout.index_bar_view_c, listView, false);
            indexBarView.setData(listView, sectionedContacts, sectionStarts);
            listView.setIndexBarView(indexBarView);
            View previewView = inflater.inflate(R.layout.preview_view, listView, false);

            listView.setPreviewView(previewView);
            listView.setOnScrollListener(adapter);
            listView.setOnItemClickListener(new ContactItemClickListener());
            secureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    v.setAnimation(buttonAnimation);
                    showSecureDialog();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void filterContacts(String query) {

        try {
            searchResults = new ArrayList<>();
            if (query.length() > 0) {

                for (int i = 0; i < allContacts.size(); i++) {
                    String name = allContacts.get(i).getName().trim();

                    if (name.toLowerCase().contains(query.toLowerCase())) {
                        searchResults.add(allContacts.get(i));
                    }
                    // Single-letter names, as the section headers carry, stay out of the results
                    if (name.toLowerCase().equals("a") || name.toLowerCase().equals("b") ||
                            name.toLowerCase().equals("c") || name.toLowerCase().equals("d") ||
                            name.toLowerCase().equals("e") || name.toLowerCase().equals("f") ||
                            name.toLowerCase().equals("g") || name.toLowerCase().equals("h") ||
                            name.toLowerCase().equals("i") || name.toLowerCase().equals("j") ||
                            name.toLowerCase().equals("k") || name.toLowerCase().equals("l") ||
                            name.toLowerCase().equals("m") || name.toLowerCase().equals("n") ||
                            name.toLowerCase().equals("o") || name.toLowerCase().equals("p") ||
                            name.toLowerCase().equals("q") || name.toLowerCase().equals("r") ||
                            name.toLowerCase().equals("s") || name.toLowerCase().equals("t") ||
                            name.toLowerCase().equals("u") || name.toLowerCase().equals("v") ||
                            name.toLowerCase().equals("w") || name.toLowerCase().equals("x") ||
                            name.toLowerCase().equals("y") || name.toLowerCase().equals("z") ){
                        searchResults.remove(allContacts.get(i));
                    }

                }
            } else{
                searchResults.clear();
            }
            Log.e("Search data size: ", Integer.toString(searchResults.size()));
            if (searchResults.size() > 0) {

                try {
                    showAll = false;
                    adapter.notifyDataSetChanged();
                    listView.setIndexBarVisibility(false);
                    visibleContacts = searchResults;
                    sectionStarts = new ArrayList<>();
                    sectionedContacts = new ArrayList<>();
                    new ContactSectionTask().execute(visibleContacts);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else{
                try {
                    showAll = true;
                    adapter.notifyDataSetChanged();
                    listView.setIndexBarVisibility(true);
                    visibleContacts = allContacts;
                    sectionStarts = new ArrayList<>();
                    sectionedContacts = new ArrayList<>();
                    new ContactSectionTask().execute(visibleContacts);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Log.e("SearchData ", ex.getMessage());
            ex.printStackTrace();
        }
    }

    private class ContactLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(pelvetix_ContactsActivity.this);
            loadingDialog.setMessage("Please wait, Loading contacts.");
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            loadContacts();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            loadingDialog.dismiss();
            visibleContacts = allContacts;
            sectionStarts = new ArrayList<>();
            sectionedContacts = new ArrayList<>();
            new ContactSectionTask().execute(visibleContacts);
        }
    }

    private void loadInterstitialAd(){

        interstitialAd = new InterstitialAd(this, getString(R.string.mainfbint));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    public void loadContacts() {
        try {
            ContentResolver cr = this.getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    ContactEntry contact = new ContactEntry();
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    contact.setId(id);
                    contact.setName(cur.getString(cur.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME)));
                    String photo = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    if (photo == null) {
                        photo = "android.resource://com.pelvetix.hidecontacts/drawable/ic_contact";
                    }
                    contact.setPhotoUri(photo);

                    if (Integer.parseInt(cur.getString(cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        while (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            String phoneType = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            contact.addPhone(phoneNo,phoneType);
                        }
                        pCur.close();
                    }
                   if(contact.phones.size() > 0){
                       allContacts.add(contact);
                   }
                }
            }
            cur.close();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void deleteContact(Context ctx, String phId) {
        try {
            Uri contactUri = null;
            ContentResolver contactHelper = ctx.getContentResolver();
            String selection = ContactsContract.Contacts._ID + " = ? ";
            String[] args = {phId};
            Cursor c = contactHelper.query(ContactsContract.Contacts.CONTENT_URI, null, selection, args, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String lookupKey = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                    try {
                        contactHelper.delete(contactUri, null, null);
                    } catch (Exception e) {
                        System.out.println(e.getStackTrace());
                        throw e;
                    }
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Still on the phone: take it out of the hidden store again
            dbHelper.deleteContact(phId);
            ToastHelper.showError(ctx, "Securing failed, please try again later!");
            throw ex;
        }
    }

    public void callNumber(String phoneNumber) {
        Log.e("Permission:", "Permission Granted!");
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);

    }

    public void hideContact(String phId, String name, String photoUri, String phone, String phoneType) {
        dbHelper.addContact(phId, name, photoUri, phone, phoneType);
    }

    public void showSecureDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pelvetix_dialog_hide);
        Button buttonYes = dialog.findViewById(R.id.button_yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (showAll) {
                    ArrayList<ContactEntry> data = sectionedContacts;
                    for (int i = 0; i < data.size(); i++) {
                        ContactEntry cone = data.get(i);
                        if (cone.isChecked()) {
                            int phItemCount = cone.phones.size();
                            String phId = cone.getId();
                            String phName = cone.getName();
                            String phPhoto = cone.getPhotoUri();

                            String phNumber = null;
                            String phType = null;


                            if (phItemCount == 1) {

                                phNumber = cone.phones.get(0).number;
                                phType = cone.phones.get(0).type;
                            } else if (phItemCount > 1) {

                                phNumber = cone.phones.get(0).number;
                                phType = cone.phones.get(0).type;
                                for (int j = 1; j < phItemCount; j++) {
                                    phNumber += "\n" + cone.phones.get(j).number;
                                    phType += "," + cone.phones.get(j).type;
                                }
                            }
                            try {
                                hideContact(phId, phName, phPhoto, phNumber, phType);
                                deleteContact(pelvetix_ContactsActivity.this, phId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if(!showAll){
                    if (showAll) {
                        return;
                    } else {
                        ArrayList<ContactEntry> data = sectionedContacts;
                        for (int i = 0; i < data.size(); i++) {
                            ContactEntry cone = data.get(i);
                            if (cone.isChecked()) {
                                int phItemCount = cone.phones.size();
                                String phId = cone.getId();
                                String phName = cone.getName();
                                String phPhoto = cone.getPhotoUri();

                                String phNumber = null;
                                String phType = null;


                                if (phItemCount == 1) {

                                    phNumber = cone.phones.get(0).number;
                                    phType = cone.phones.get(0).type;
                                } else if (phItemCount > 1) {

                                    phNumber = cone.phones.get(0).number;
                                    phType = cone.phones.get(0).type;
                                    for (int j = 1; j < phItemCount; j++) {
                                        phNumber += "\n" + cone.phones.get(j).number;
                                        phType += "," + cone.phones.get(j).type;
                                    }
                                }
                                try {
                                    hideContact(phId, phName, phPhoto, phNumber, phType);
                                    deleteContact(pelvetix_ContactsActivity.this, phId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                ToastHelper.show(pelvetix_ContactsActivity.this, "Contacts secured!");
                onBackPressed();
            }
        });
        Button buttonNo = dialog.findViewById(R.id.button_no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void sendSms(String phNumber) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", "");
            sendIntent.putExtra("address", phNumber);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);
        } catch (Exception ex) {
            ToastHelper.showError(pelvetix_ContactsActivity.this, "SMS failed, please try again later!");
            ex.printStackTrace();
        }
    }

    public static class ContactNameComparator implements Comparator<ContactEntry> {
        @Override
        public int compare(ContactEntry a, ContactEntry b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }

    class ContactItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                if (showAll) {
                    selectedPosition = position;
                    final String[] options = {"Call", "SMS", "Secure pelvetix_Contact"};
                    final Dialog dialog = new Dialog(pelvetix_ContactsActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.pelvetix_custom_dialog_c);
                    final ListView dialogList = dialog.findViewById(R.id.dialogueList);
                    dialogList.setAdapter(new ArrayAdapter<String>(pelvetix_ContactsActivity.this, R.layout.row_view_c, options));
                    dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {
                            int size = sectionedContacts.get(selectedPosition).phones.size();
                            final String[] phones = new String[size];
                            switch (which) {
                                case 0:
                                    if (size <= 1) {
                                        callNumber(sectionedContacts.get(selectedPosition).phones.get(0).number);
                                    } else if (size > 1) {
                                        for (int i = 0; i < size; i++) {
                                            phones[i] = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                        }
                                        final Dialog dialog2 = new Dialog(pelvetix_ContactsActivity.this);
                                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setContentView(R.layout.pelvetix_custom_dialog_c);
                                        final ListView dialogList2 = dialog2.findViewById(R.id.dialogueList);
                                        dialogList2.setAdapter(new ArrayAdapter<String>(pelvetix_ContactsActivity.this, R.layout.row_view_c, phones));
                                        dialogList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            int phCount = sectionedContacts.get(selectedPosition).phones.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Object szVal = phones[position];
                                                for (int i = 0; i < phCount; i++) {
                                                    String val = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                                    if (szVal.equals(val)) {
                                                        callNumber(val);
                                                    }
                                                }
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog2.show();
                                    }
                                    break;
                                case 1:
                                    if (size <= 1) {
                                        sendSms(sectionedContacts.get(selectedPosition).phones.get(0).number);

                                    } else if (size > 1) {
                                        for (int i = 0; i < size; i++) {
                                            phones[i] = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                        }
                                        final Dialog dialog2 = new Dialog(pelvetix_ContactsActivity.this);
                                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setContentView(R.layout.pelvetix_custom_dialog_c);
                                        final ListView dialogList2 = dialog2.findViewById(R.id.dialogueList);
                                        dialogList2.setAdapter(new ArrayAdapter<String>(pelvetix_ContactsActivity.this, R.layout.row_view_c, phones));
                                        dialogList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            int phCount = sectionedContacts.get(selectedPosition).phones.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Object szVal = phones[position];
                                                for (int i = 0; i < phCount; i++) {
                                                    String val = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                                    if (szVal.equals(val)) {
                                                        sendSms(val);
                                                    }
                                                }
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog2.show();
                                    }
                                    break;
                                case 2:
                                    String phId = sectionedContacts.get(selectedPosition).id;
                                    String phName = sectionedContacts.get(selectedPosition).name;
                                    String phPhoto = sectionedContacts.get(selectedPosition).photoUri;

                                    String phNumber = null;
                                    String phType = null;

                                    if (size == 1) {
                                        phNumber = sectionedContacts.get(selectedPosition).phones.get(0).number;
                                        phType = sectionedContacts.get(selectedPosition).phones.get(0).type;
                                    } else if (size > 1) {
                                        phNumber = sectionedContacts.get(selectedPosition).phones.get(0).number;
                                        phType = sectionedContacts.get(selectedPosition).phones.get(0).type;
                                        for (int i = 1; i < size; i++) {
                                            phNumber += "\n" + sectionedContacts.get(selectedPosition).phones.get(i).number;
                                            phType += "," + sectionedContacts.get(selectedPosition).phones.get(i).type;
                                        }
                                    }
                                    try {
                                        hideContact(phId, phName, phPhoto, phNumber, phType);
                                        deleteContact(pelvetix_ContactsActivity.this, phId);
                                        visibleContacts.remove(sectionedContacts.get(selectedPosition));
                                        allContacts.remove(sectionedContacts.get(selectedPosition));
                                        adapter.notifyDataSetChanged();
                                        visibleContacts = allContacts;
                                        sectionStarts = new ArrayList<>();
                                        sectionedContacts = new ArrayList<>();
                                        new ContactSectionTask().execute(visibleContacts);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (!showAll) {
                    selectedPosition = position;
                    final String[] options = {"Call", "Sms", "Secure it"};
                    final Dialog dialog = new Dialog(pelvetix_ContactsActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.pelvetix_custom_dialog_c);
                    final ListView dialogList = dialog.findViewById(R.id.dialogueList);
                    dialogList.setAdapter(new ArrayAdapter<String>(pelvetix_ContactsActivity.this, R.layout.row_view_c, options));
                    dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {
                            int size = sectionedContacts.get(selectedPosition).phones.size();
                            final String[] phones = new String[size];
                            switch (which) {
                                case 0:
                                    if (size <= 1) {
                                        callNumber(sectionedContacts.get(selectedPosition).phones.get(0).number);
                                    } else if (size > 1) {
                                        for (int i = 0; i < size; i++) {
                                            phones[i] = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                        }
                                        final Dialog dialog2 = new Dialog(pelvetix_ContactsActivity.this);
                                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setContentView(R.layout.pelvetix_custom_dialog_c);
                                        final ListView dialogList2 = dialog2.findViewById(R.id.dialogueList);
                                        dialogList2.setAdapter(new ArrayAdapter<String>(pelvetix_ContactsActivity.this, R.layout.row_view_c, phones));
                                        dialogList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            int phCount = sectionedContacts.get(selectedPosition).phones.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Object szVal = phones[position];
                                                for (int i = 0; i < phCount; i++) {
                                                    String val = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                                    if (szVal.equals(val)) {
                                                        callNumber(val);
                                                    }
                                                }
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog2.show();
                                    }
                                    break;
                                case 1:
                                    if (size <= 1) {
                                        sendSms(sectionedContacts.get(selectedPosition).phones.get(0).number);

                                    } else if (size > 1) {
                                        for (int i = 0; i < size; i++) {
                                            phones[i] = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                        }
                                        final Dialog dialog2 = new Dialog(pelvetix_ContactsActivity.this);
                                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setContentView(R.layout.pelvetix_custom_dialog_c);
                                        final ListView dialogList2 = dialog2.findViewById(R.id.dialogueList);
                                        dialogList2.setAdapter(new ArrayAdapter<String>(pelvetix_ContactsActivity.this, R.layout.row_view_c, phones));
                                        dialogList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            int phCount = sectionedContacts.get(selectedPosition).phones.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Object szVal = phones[position];
                                                for (int i = 0; i < phCount; i++) {
                                                    String val = sectionedContacts.get(selectedPosition).phones.get(i).number;
                                                    if (szVal.equals(val)) {
                                                        sendSms(val);
                                                    }
                                                }
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog2.show();
                                    }
                                    break;
                                case 2:
                                    String phId = sectionedContacts.get(selectedPosition).id;
                                    String phName = sectionedContacts.get(selectedPosition).name;
                                    String phPhoto = sectionedContacts.get(selectedPosition).photoUri;

                                    String phNumber = null;
                                    String phType = null;

                                    if (size == 1) {
                                        phNumber = sectionedContacts.get(selectedPosition).phones.get(0).number;
                                        phType = sectionedContacts.get(selectedPosition).phones.get(0).type;
                                    } else if (size > 1) {
                                        phNumber = sectionedContacts.get(selectedPosition).phones.get(0).number;
                                        phType = sectionedContacts.get(selectedPosition).phones.get(0).type;
                                        for (int i = 1; i < size; i++) {
                                            phNumber += "\n" + sectionedContacts.get(selectedPosition).phones.get(i).number;
                                            phType += "," + sectionedContacts.get(selectedPosition).phones.get(i).type;
                                        }
                                    }
                                    try {
                                        hideContact(phId, phName, phPhoto, phNumber, phType);
                                        deleteContact(pelvetix_ContactsActivity.this, phId);
                                        visibleContacts.remove(sectionedContacts.get(selectedPosition));
                                        String name = sectionedContacts.get(selectedPosition).getName();
                                        if(name.length() > 0){
                                            for(int i = 0; i < allContacts.size(); i++){
                                                if(allContacts.get(i) == sectionedContacts.get(selectedPosition)){
                                                    allContacts.remove(i);
                                                }
                                            }
                                        }
                                        searchView.setText("");
                                        adapter.notifyDataSetChanged();
                                        visibleContacts = allContacts;
                                        sectionStarts = new ArrayList<>();
                                        sectionedContacts = new ArrayList<>();
                                        new ContactSectionTask().execute(visibleContacts);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                showAll = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
     * Sorts the contacts by name into sectionedContacts, with a header entry (the upper-case first letter)
     * before each new letter, and the headers' positions into sectionStarts
     */
    static void sectionContacts(ArrayList<ContactEntry> data, ArrayList<ContactEntry> sectionedContacts, ArrayList<Integer> sectionStarts) {
        sectionedContacts.clear();
        sectionStarts.clear();
        if (data.size() > 0) {
            Collections.sort(data, new ContactNameComparator());
            String currentSection = "";
            for (ContactEntry contactEntry : data) {
                String name = contactEntry.getName();
                ContactEntry headerEntry = new ContactEntry();
                String firstLetter = (name.substring(0, 1)).toUpperCase(Locale.getDefault());
                headerEntry.setId("");
                headerEntry.setName(firstLetter);
                headerEntry.setPhotoUri("");
                headerEntry.addPhone("", "");
                if (currentSection.equalsIgnoreCase(firstLetter)) {
                    sectionedContacts.add(contactEntry);
                } else {
                    sectionedContacts.add(headerEntry);
                    sectionedContacts.add(contactEntry);
                    sectionStarts.add(sectionedContacts.indexOf(headerEntry));
                    currentSection = firstLetter;
                }
            }
        }
    }

    private class ContactSectionTask extends AsyncTask<ArrayList<ContactEntry>, Void, Void> {
        private void showProgress(View list, View loading, View empty) {
            list.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

        private void showList(View list, View loading, View empty) {
            list.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
        }

        private void showEmpty(View list, View loading, View empty) {
            list.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            if (sectionTask != null) {
                sectionTask.cancel(false);
            }
            sectionTask = this;
            showProgress(listView, loadingView, emptyView);
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        public final Void doInBackground(ArrayList<ContactEntry>... params) {
            try {
                sectionContacts(params[0], sectionedContacts, sectionStarts);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (!super.isCancelled()) {
                if (sectionedContacts.size() <= 0) {
                    showEmpty(listView, loadingView, emptyView);
                } else {
                    setupListView();
                    showList(listView, loadingView, emptyView);
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.pelvetix_activity_contacts);
            loadInterstitialAd();
            buttonAnimation = AnimationUtils.loadAnimation(pelvetix_ContactsActivity.this, R.anim.button_push);
            searchView = findViewById(R.id.search_view);
            loadingView = findViewById(R.id.loading_view);
            listView = findViewById(R.id.list_view);
            emptyView = findViewById(R.id.empty_view);
            emptyView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NIRMALA_0.TTF"));
            relativeLayout = findViewById(R.id.relLayout4);
            secureButton = findViewById(R.id.button_secure);
            new ContactLoadTask().execute();
            dbHelper = new HiddenContactsDbHelper(this);
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterContacts(String.valueOf(s));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            currentActivity = this;
        } catch(Exception ex){
            ex.toString();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Check if interstitialAd has been loaded successfully
        if(interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }

        // Show the ad
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
