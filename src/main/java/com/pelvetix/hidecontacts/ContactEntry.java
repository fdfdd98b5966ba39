package com.pelvetix.hidecontacts;

import java.util.ArrayList;

public class ContactEntry {
    public String id;
    public String name;
    public String photoUri;
    public ArrayList<Phone> phones = new ArrayList<>();
    private boolean checked;

    public static class Phone {
        public String number;
        public String type;

        public Phone(String number, String type) {
            this.number = number;
            this.type = type;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void addPhone(String number, String type) {
        phones.add(new Phone(number, type));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
