/*
 * Handles a choice in the head-sharing dialog, applied to the head on the pager's current page.
 * Option 2 logs an event and opens the system contact picker, started for a result with request
 * code 501. Any other option builds that head's sharing bitmap on a JarBitmapBuildTask while a
 * non-cancelable loading dialog is shown. ShareResultCallback then receives the bitmap together
 * with the same option number and the head's name.
 */
package com.mirivan.CCFuturama;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.JarBitmapBuildTask;

final class HeadShareDialogListener implements android.content.DialogInterface.OnClickListener {
    final MyHeadsBigViewActivity activity;

    HeadShareDialogListener(MyHeadsBigViewActivity owner) {
        this.activity = owner;
    }

    public final void onClick(DialogInterface dialog, int item) {
        ViewPager viewPager = (ViewPager)this.activity.findViewById(R.id.viewPager);

        int pagerIndex = viewPager.getCurrentItem();
        Jar head = ((MyHeadsPagerAdapter)viewPager.getAdapter()).getItem(pagerIndex);

        // Nothing happens when the adapter has no head at the current index.
        if (head != null)
        {
            if (item == 2)
            {
                FlurryAgent.logEvent("JarAddToContact");
                Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                this.activity.startActivityForResult(contactIntent, 501);
            }
            else
            {
                String headName = head.name;

                ShareResultCallback result = new ShareResultCallback(this, item, headName);
                JarBitmapBuildTask loadTask = JarBitmapBuildTask.create(head, MenuItemType.Sharing, result);

                // The dialog is kept on the activity, where ShareResultCallback dismisses it once
                // the bitmap arrives; it is shown before the task is started.
                this.activity.progressDialog = ProgressDialog.show(this.activity, null,
                    FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE), false);

                loadTask.execute(new Void[0]);
            }
        }
    }
}
