/*
 * Parses a schedule XML string with SAX into FeedItem objects, one per scheduleItem element.
 * startElement creates the item and clears a shared text buffer, and characters fills that buffer.
 * endElement copies the buffered text into the field named by the closing tag's local name.
 * getItems returns the list only after endDocument has run, so a parse that fails early yields
 * null. External entities resolve to empty input.
 */
package com.mirivan.CCFuturama.data;

import android.util.Log;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import junit.framework.Assert;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class ScheduleParser extends DefaultHandler
{

    //////////////////////////////////////////////////////////////////////////
    // Fields

    private final StringBuffer textBuffer = new StringBuffer();
    /**
     * Not cleared between calls, so parsing twice with one instance appends to the same list.
     */
    private final ArrayList items = new ArrayList();
    private FeedItem currentItem;
    private boolean parsed = false;



    //////////////////////////////////////////////////////////////////////////
    // Public Methods

    public final ArrayList getItems()
    {
        // Returns null instead of a partial list when parsing never reached the end of the
        // document.
        return (parsed) ? items : null;
    }

    public final void parse(String xml)
    {
        Assert.assertNotNull(xml);
        // Strings of length 0 or 1 fail this assertion before any parsing starts.
        Assert.assertTrue("No xml provided", xml.length() > 1);

        // Parse schedule
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the reader supply localName, which both element callbacks
        // compare against.
        factory.setNamespaceAware(true);
        SAXParser parser;
        try
        {
            parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(this);
            reader.setEntityResolver(this);
            InputSource is = new InputSource(new StringReader(xml));
            reader.parse(is);
        }
        catch (Exception e)
        {
            // Errors are logged, not rethrown; parsed stays false unless endDocument had already
            // run.
            Log.e("QuoteServiceParser", "Error parsing schedule xml");
            e.printStackTrace();
        }

    }



    //////////////////////////////////////////////////////////////////////////
    // Overrides

    @Override
    public final InputSource resolveEntity(String publicId, String systemId)
    {
        // Never load external entities
        return new InputSource(new StringReader(""));
    }

    @Override
    public final void characters(char[] ch, int start, int length)
    {
        // SAX may deliver one text node in several chunks, so text is appended here and read only
        // at the closing tag.
        textBuffer.append(new String(ch, start, length));
    }

    @Override
    public final void endDocument() throws SAXException
    {
        parsed = true;
        super.endDocument();
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName)
    {
        // The buffer is cleared only in startElement, so at a closing scheduleItem tag it still
        // holds the last child's text plus trailing whitespace, which normally keeps it non-empty.
        // A child element with empty text leaves its field unchanged.
        if (textBuffer.length() > 0)
        {
            if ("episodeRef".equals(localName))
            {
                currentItem.episodeRef = textBuffer.toString();
            }
            else if ("dateTime".equals(localName))
            {
                // The pattern has no zone or offset, so the formatter uses the device's default
                // time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                try
                {
                    currentItem.date = formatter.parse(textBuffer.toString());

                    // Account for the 24 hour wrap (schedule wraps after 6AM)
                    if (currentItem.date.getHours() < 6)
                    {
                        // Hours before 6 belong to the previous schedule day; 02:00 on the 5th
                        // becomes 02:00 on the 4th.
                        Calendar c = Calendar.getInstance();
                        c.setTime(currentItem.date);
                        c.add(Calendar.DAY_OF_YEAR, -1);
                        currentItem.date = c.getTime();
                    }
                }
                catch (ParseException e)
                {
                    // Unparseable dates fall back to the current time instead of leaving date
                    // null.
                    currentItem.date = new Date();
                    e.printStackTrace();
                }
            }
            else if ("duration".equals(localName))
            {
                currentItem.duration = textBuffer.toString();
            }
            else if ("episodeName".equals(localName))
            {
                currentItem.episode = textBuffer.toString();
            }
            else if ("episodeDescription".equals(localName))
            {
                currentItem.description = textBuffer.toString();
            }
            else if ("tvRating".equals(localName))
            {
                currentItem.tvRating = textBuffer.toString();
            }
            else if ("premier".equals(localName))
            {
                // Only the exact text "true" sets premier; anything else, including "TRUE", gives
                // false.
                currentItem.premier = textBuffer.toString().equals("true");
            }
            else if ("scheduleItem".equals(localName))
            {
                items.add(currentItem);
            }
        }
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts)
    {
        if ("scheduleItem".equals(localName))
        {
            // Each scheduleItem gets a fresh FeedItem that its child elements fill until the
            // closing tag adds it to items.
            currentItem = new FeedItem();
        }

        // Reset text buffer
        textBuffer.delete(0, textBuffer.length());
    }

}
