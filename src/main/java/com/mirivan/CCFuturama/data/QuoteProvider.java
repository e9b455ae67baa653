/*
 * Chooses the quote shown at launch. When the quote table is empty it picks one of five bundled
 * string resources at random. Otherwise it cycles through the stored quotes in offset order and
 * keeps the next index in LaunchQuotesStore. Every call also starts QuoteServiceStarter on a new
 * background thread before returning.
 */
package com.mirivan.CCFuturama.data;

import android.content.Context;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.images.LaunchQuotesStore;

import java.util.Random;

public final class QuoteProvider
{

    //////////////////////////////////////////////////////////////////////////
    // Public Static Methods

    public static String getLaunchQuote()
    {
        // Get the last shown quote index
        LaunchQuotesStore qStore = LaunchQuotesStore.getInstance();
        DataStore db = DataStore.getInstance();
        String quote;

        int count = db.getQuoteCount();
        if (count == 0)
        {
            Random r = new Random();
            // nextInt(5) yields 0 to 4, so the default branch is not reached.
            int pick = r.nextInt(5);
            Context c = FuturamaApplication.getAppContext();
            switch (pick)
            {
                case 0:
                    quote = c.getString(R.string.LAUNCH_QUOTE_00);
                    break;

                case 1:
                    quote = c.getString(R.string.LAUNCH_QUOTE_01);
                    break;

                case 2:
                    quote = c.getString(R.string.LAUNCH_QUOTE_02);
                    break;

                case 3:
                    quote = c.getString(R.string.LAUNCH_QUOTE_03);
                    break;

                case 4:
                    quote = c.getString(R.string.LAUNCH_QUOTE_04);
                    break;

                default:
                    quote = "Error";
                    break;
            }
        }
        else
        {
            // The stored index is the next quote to show; with 3 quotes and index 3, the quote at
            // 0 is shown and 1 is saved.
            int index = qStore.getLaunchQuotesIndex();
            // Wrap around once every stored quote was shown
            if (index >= count)
            {
                index = 0;
            }

            quote = db.getQuote(index);

            // Update the last shown quote index
            index++;
            qStore.setLaunchQuotesIndex(index);
        }

        Thread t = new Thread(new QuoteServiceStarter());
        t.start();

        return quote;
    }
}
