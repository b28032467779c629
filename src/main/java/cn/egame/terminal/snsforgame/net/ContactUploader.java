package cn.egame.terminal.snsforgame.net;

import android.database.Cursor;
import android.provider.ContactsContract;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Reads the phone book (name and number of each phone entry) and posts it as JSON in the form
 * field "contacts"; nothing is sent when the phone book is empty.
 */
public final class ContactUploader implements Runnable {

    @Override
    public final void run() {
        List contacts = new ArrayList();
        Cursor cursor = EgameSnsApp.getApp().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new ContactEntry(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        if (contacts.isEmpty()) {
            return;
        }
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("contacts", SnsUtils.toJsonContacts(contacts)));
        RequestParams params = new RequestParamsBuilder().setFormEntity(pairs, "UTF-8").build();
        AsyncHttpClient.getInstance().post(ServerUrls.contactUploadUrl(), params, null);
    }
}
