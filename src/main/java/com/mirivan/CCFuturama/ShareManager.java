/*
 * Shares, saves and attaches head images for one activity. Sharing builds ACTION_SEND intents and
 * shows them through a chooser. Saving to the gallery inserts the image into the MediaStore.
 * Setting a contact photo is handed to a BitmapSaveTask that receives this manager and the contact
 * URI. hasContactPhoto records the found photo row in rawContactId and dataId, and updateContact
 * reads those two fields, so it needs that lookup to have run first on the same manager.
 */
package com.mirivan.CCFuturama;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ShareManager {
    Activity activity;
    /**
     * Id of the contact's photo row in the contacts Data table, set only when hasContactPhoto
     * finds one.
     */
    String dataId;
    /**
     * Raw contact id last examined by hasContactPhoto. After a successful lookup it is the raw
     * contact that owns dataId.
     */
    String rawContactId;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the column's string value, or null when the cursor has no column by that name, in
     * which case getColumnIndex gives -1.
     */
    private static String getCursorString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index != -1) {
            return cursor.getString(index);
        }
        return null;
    }

    // Writes the bitmap into the photo row found by hasContactPhoto.
    static void updateContact(ShareManager manager, Bitmap image) {
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The image is compressed as PNG, which is lossless, so the quality value 75 has no
            // effect on the bytes.
            image.compress(Bitmap.CompressFormat.PNG, 75, stream);
            byte[] photo = stream.toByteArray();
            // One update on the Data table that sets the row's mimetype to the photo type and its
            // data15 column to the PNG bytes.
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection("raw_contact_id = ?", new String[] { manager.rawContactId })
                    .withSelection("_id = ?", new String[] { manager.dataId })
                    .withValue("mimetype", "vnd.android.cursor.item/photo")
                    .withValue("data15", photo).build());
            // The batch is applied to the contacts provider; any failure here is logged and not
            // passed on.
            manager.activity.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (Exception exc) {
            Log.e("ShareManager", "updateContact", exc);
        }
    }

    /**
     * Tells whether any raw contact of the given contact has a photo data row. The contact id
     * comes from the first row of the contact URI query. All raw contact ids for that contact are
     * collected, and each is then queried for a photo row, stopping at the first hit. Exceptions
     * are logged rather than thrown.
     */
    private boolean hasContactPhoto(Uri contact) {
        Cursor cursor = this.activity.getContentResolver().query(contact, null, null, null, null);

        boolean hasPhoto = false;
        try {
            // Only the first row of the contact query is used; an empty result returns false.
            if (cursor.moveToFirst()) {
                String contactId = getCursorString(cursor, ContactsContract.Contacts._ID);
                Cursor rawCursor = this.activity.getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI, null,
                        "contact_id = ?", new String[] { contactId }, null);

                try {
                    List<String> rawIds = new ArrayList<String>();
                    while (rawCursor.moveToNext()) {
                        String id = getCursorString(rawCursor, ContactsContract.RawContacts._ID);
                        rawIds.add(id);
                    }

                    // Example: for raw ids 7 and 9, where only 9 has a photo, rawContactId becomes
                    // 7 and its query finds no rows. It then becomes 9, whose first photo row id
                    // goes into dataId, and the loop stops.
                    for (String id : rawIds) {
                        // The field is set before the query because the selection arguments read
                        // it.
                        this.rawContactId = id;
                        Cursor dataCursor = this.activity.getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI, null,
                                "raw_contact_id = ? AND mimetype = ?", new String[] { rawContactId,
                                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);

                        // When a raw contact has several photo rows, only the first one is taken.
                        if (dataCursor.getCount() > 0) {
                            dataCursor.moveToFirst();
                            this.dataId = getCursorString(dataCursor, ContactsContract.Data._ID);
                            dataCursor.close();

                            hasPhoto = true;
                            break;
                        }

                        dataCursor.close();
                    }
                }
                catch (Exception exc1) {
                    Log.e("ShareManager", "containsPhoto", exc1);
                } finally {
                    // Closed in finally so the raw contacts cursor is released even when a Data
                    // query throws.
                    rawCursor.close();
                }
            }
        } catch (Exception exc) {
            Log.e("ShareManager", "containPhoto", exc);
        } finally {
            cursor.close();
        }

        return hasPhoto;
    }

    /**
     * Static form of hasContactPhoto. As a side effect it fills the given manager's rawContactId
     * and dataId.
     */
    static boolean containsPhoto(ShareManager manager, Uri contact) {
        return manager.hasContactPhoto(contact);
    }

    /**
     * The contact photo save is run on a BitmapSaveTask built with this manager and the image,
     * with the contact URI as the task's only argument.
     */
    public final void saveContactPhoto(Uri contact, Bitmap image) {
        BitmapSaveTask task = new BitmapSaveTask(this, image);
        task.execute(new Uri[] { contact });
    }

    public final void saveToGallery(String title, Bitmap image) {
        // Stores the image in the MediaStore, with the title as its name and no description.
        MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), image, title,null);

        // Before Android 4.4, sends MEDIA_MOUNTED with the external storage root as its data; from
        // 4.4 only the system may send it. The result of insertImage above is not checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://".concat(Environment.getExternalStorageDirectory().toString()))));
        }
    }

    /**
     * Inserts the image into the MediaStore under the title HeadInAJar and shares the returned
     * content URI through a chooser. A subject is added, and the same text is sent as both
     * EXTRA_TEXT and EXTRA_TITLE. Any failure along the way is logged instead of thrown.
     */
    public final void shareHeadImage(Bitmap image) {
        try {
            String path = MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), image, "HeadInAJar", null);
            Uri imageUri = Uri.parse(path);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "See my new Futurama Head-in-a-Jar!");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "I've just created a new head in a jar using the #Futurama Head-in-a-Jar Creator. Get the Free app: http://share.example/app ");
            intent.putExtra(Intent.EXTRA_TITLE,
                    "I've just created a new head in a jar using the #Futurama Head-in-a-Jar Creator. Get the Free app: http://share.example/app ");
            intent.setType("image/jpeg");
            this.activity.startActivity(Intent.createChooser(intent, "Share My Head in a Jar Using"));
        } catch (Exception exc) {
            Log.e("ShareManager", "shareWithImage", exc);
        }
    }

    /**
     * Shares a plain-text recommendation with no attachment through a chooser. The message text
     * goes into both EXTRA_TEXT and EXTRA_TITLE, and failures are only logged.
     */
    public final void shareApp() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(Intent.EXTRA_SUBJECT, "Recommended app -- Futurama Head-in-a-Jar Creator");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Create your own head in a jar using the #Futurama: Head-in-a-jar Creator App! It's free: http://share.example/app ");
            intent.putExtra(Intent.EXTRA_TITLE,
                    "Create your own head in a jar using the #Futurama: Head-in-a-jar Creator App! It's free: http://share.example/app ");
            intent.setType("text/plain");

            this.activity.startActivity(Intent.createChooser(intent, "Recomend Head in a Jar Using"));
        } catch (Exception exc) {
            Log.e("ShareManager", "shareWithImage", exc);
        }
    }
}
